package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.meta.When;

/**
 * Runtime retention keeps the marker visible to reflection, not only to tools.
 */
@Documented
@xi7(when = When.MAYBE)
@qe7
@Retention(RetentionPolicy.RUNTIME)
public @interface NullableMarker {
}
