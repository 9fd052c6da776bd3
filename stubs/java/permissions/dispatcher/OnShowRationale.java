// Stand-in for PermissionsDispatcher's permissions.dispatcher.OnShowRationale (the library is served by no
// registry). Marks a method of a @RuntimePermissions class for the committed *PermissionsDispatcher
// classes; it carries the permissions it is about.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}
