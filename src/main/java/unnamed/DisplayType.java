package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How text moves on the flexible screen, as the effect buttons set it: 0 scrolls left, 1 right,
 * 2 up, 3 down, 4 fades.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DisplayType {
}
