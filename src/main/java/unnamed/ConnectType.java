package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A BLE link's connect state (BleConnectWrapper's connect status; 4 = connected for OTA).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ConnectType {
}
