/*
 * Documented runtime annotation that nicknames javax Nonnull with When.MAYBE, marking values that
 * may be null.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.meta.When;

@Documented
@javax.annotation.Nonnull(when = When.MAYBE)
@javax.annotation.meta.TypeQualifierNickname
@Retention(RetentionPolicy.RUNTIME)
public @interface NullableMarker {
}
