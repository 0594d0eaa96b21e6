/*
 * String constants for the remote control services, plus a source-only StringDef so that lint
 * flags other strings where a ServiceId is expected.
 */
package unnamed;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Service ids of the remote vehicle controls, as HomeHelper assigns them to the quick entries.
 */
public final class ServiceIds {
    public static final String LOCK = "1";
    public static final String FLASH_AND_HONK = "2";
    public static final String FLASH = "3";
    public static final String SEAT_BUCKET = "4";
    public static final String POWER_OFF = "5";
    public static final String ARM = "7";

    private ServiceIds() {
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time, so nothing checks the value
     * at runtime.
     */
    @StringDef({LOCK, FLASH_AND_HONK, FLASH, SEAT_BUCKET, POWER_OFF, ARM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceId {
    }
}
