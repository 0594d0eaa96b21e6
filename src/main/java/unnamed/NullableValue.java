package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a value that may be null (field, parameter or return value).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NullableValue {
}
