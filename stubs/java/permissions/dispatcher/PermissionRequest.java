// Stand-in for PermissionsDispatcher's permissions.dispatcher.PermissionRequest: handed to an
// @OnShowRationale method, which either goes on to ask for the permission or gives up.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
