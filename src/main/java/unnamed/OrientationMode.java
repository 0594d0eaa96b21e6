/*
 * Int constants for a video's orientation. @IntDef with source retention lets lint check that
 * callers pass only these values.
 */
package unnamed;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A video's orientation: 0 not known yet, 1 landscape (wider than tall), 2 portrait.
 */
@IntDef({OrientationMode.UNKNOWN, OrientationMode.LANDSCAPE, OrientationMode.PORTRAIT})
@Retention(RetentionPolicy.SOURCE)
public @interface OrientationMode {
    int UNKNOWN = 0;
    int LANDSCAPE = 1;
    int PORTRAIT = 2;
}
