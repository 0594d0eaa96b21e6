package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The state of a signal pairing as the screen reports it: -1 not answered yet, 0 the signal is
 * being closed, 1 matching.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PairStatus {
}
