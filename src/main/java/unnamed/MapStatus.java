package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The map status an ecology type maps to (SqDevice.mapStatus: 3 for an ADAS radar, else 0).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MapStatus {
}
