/*
 * Opt-in marker annotation for methods: code that calls a method tagged with it must opt in, and
 * the marker is kept in class files but not at runtime.
 */
package unnamed;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.FUNCTION})
@SinceKotlin(version = "1.4")
@RequiresOptIn
public @interface ExperimentalMarker { }
