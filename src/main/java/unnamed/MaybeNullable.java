/*
 * Declares a runtime-retained JSR-305 nickname for Nonnull with when MAYBE, marking elements whose
 * value may be null.
 */
package unnamed;

import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifierNickname;
import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.meta.When;

@Nonnull(when = When.MAYBE)
@Documented
@TypeQualifierNickname
@Retention(RetentionPolicy.RUNTIME)
public @interface MaybeNullable {
}
