/*
 * Marker annotation for methods and parameters, declared for both Java and Kotlin. Its class-file
 * (binary) retention keeps it in compiled classes, but runtime reflection cannot see it.
 */
package unnamed;

import kotlin.SinceKotlin;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@SinceKotlin(version = "1.3")
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY})
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER})
@AnnotationMarker
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
public @interface ExperimentalFeature {
}
