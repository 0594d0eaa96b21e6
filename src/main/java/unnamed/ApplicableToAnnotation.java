package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies only to annotation types and is kept at runtime, so it can be read by reflection.
 */
@Target({ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApplicableToAnnotation {
    /**
     * The class type this annotation is applicable to; defaults to {@link Object}.class.
     */
    Class<?> applicableTo() default Object.class;


}
