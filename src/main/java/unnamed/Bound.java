package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that tells where an accessory (ecology device) comes from or which side it is
 * bound to.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Bound {
}
