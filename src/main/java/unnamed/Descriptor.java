/*
 * Annotation that tags a descriptor class with the numeric tags it parses.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the MPEG-4 descriptor tags a descriptor class is parsed from. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Descriptor {
    /**
     * RUNTIME retention keeps the tags readable by reflection; as an array, one class can cover
     * several tags.
     */
    int[] tags();
}
