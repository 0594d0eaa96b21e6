/*
 * Marks a package or type so that checkers reading JSR-305 annotations treat its method parameters
 * as @Nonnull by default.
 */
package unnamed;

import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifierDefault;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Nonnull
@TypeQualifierDefault(ElementType.PARAMETER)
public @interface ParamMarker {}
