package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to mark a class/interface as an MP4 descriptor.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DescriptorSpec {

    /**
     * List of support descriptor tags.
     *
     * @return the tags
     */
    int[] tags();

    /**
     * Defaults to -1 when the annotated type does not set a value.
     */
    int objectTypeIndication() default -1;
}
