package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One option that MethodFilter includes or excludes.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface FilterOption {
}
