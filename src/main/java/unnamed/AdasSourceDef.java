package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The source of a device's ADAS radar data (SqDevice.adasSource).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdasSourceDef {
}
