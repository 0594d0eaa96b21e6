/*
 * Declares a member-less marker annotation for classes only, kept in source alone, so it never
 * reaches bytecode; the Kotlin annotations repeat the same target and retention.
 */
package unnamed;

import kotlin.SinceKotlin;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.CLASS})
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@SinceKotlin(version = "2.0")
public @interface ApiVersionMarker  {
}
