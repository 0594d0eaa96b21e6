/*
 * Declares a documented, runtime-retained type-qualifier annotation that carries one optional
 * string value, empty by default.
 */
package unnamed;

import javax.annotation.meta.TypeQualifier;
import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@TypeQualifier
public @interface Description {
    String value() default "";
}
