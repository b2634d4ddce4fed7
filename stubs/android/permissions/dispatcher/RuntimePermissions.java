// Stand-in for PermissionsDispatcher 2.x (permissions.dispatcher.RuntimePermissions).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class whose permission dispatcher is checked in (no annotation processor runs). */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
