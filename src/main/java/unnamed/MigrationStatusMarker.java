/*
 * Meta-annotation for annotation types, kept at runtime, recording a Kotlin MigrationStatus value.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotations.jvm.MigrationStatus;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MigrationStatusMarker {
    MigrationStatus status();
}
