// Stand-in for PermissionsDispatcher's permissions.dispatcher.RuntimePermissions (the library is
// served by no registry): marks a class whose permission flow a committed *PermissionsDispatcher
// class runs.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
