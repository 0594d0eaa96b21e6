package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a value that is never null (field, parameter, return value or type use).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface wf4 {
}
