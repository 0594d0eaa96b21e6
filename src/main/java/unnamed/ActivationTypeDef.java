package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The device kind an int stands for, as BleUtil.getDeviceType tells it from the advertised
 * services: 0 vehicle unit, 1 ADAS radar, 4 flex screen, 5 center control; the other values come
 * from the server's device data.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ActivationTypeDef {
}
