package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-visible method annotation carrying include and exclude lists of FilterOption values,
 * both empty unless the annotated method sets them.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodFilter {
    FilterOption[] exclude() default {};

    FilterOption[] include() default {};
}
