package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A device reply's result code (VehicleStatus2.resultCode).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ResultCodeDef {
}
