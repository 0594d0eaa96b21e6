package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where an accessory association comes from (EcologyDevice.source, AdasParam's bound).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Bound {
}
