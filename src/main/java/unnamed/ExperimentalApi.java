/*
 * Marker annotation kept in class files but not visible through reflection at runtime.
 */
package unnamed;

import kotlin.SinceKotlin;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@SinceKotlin(version = "1.2")
public @interface ExperimentalApi {
}
