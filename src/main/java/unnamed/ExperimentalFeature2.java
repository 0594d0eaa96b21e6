package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;
import kotlin.annotation.AnnotationRetention;

/**
 * Opt-in marker for experimental declarations; unaccepted usages produce a warning.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@pz5(AnnotationRetention.BINARY)
@sa4
@fm6(version = "1.9")
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
public @interface ExperimentalFeature2 {
}
