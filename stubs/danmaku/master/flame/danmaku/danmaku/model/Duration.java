// Stand-in for DanmakuFlameMaster (not served): Duration, with only the members the app calls.
package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's Duration (not served; see README): how long a comment stays on
 * screen, in ms, times a speed factor.
 */
public class Duration {
    public long mInitialDuration;
    public float factor = 1.0f;
    public long value;

    public Duration(long initialDuration) {
        mInitialDuration = initialDuration;
        value = initialDuration;
    }

    public void setValue(long initialDuration) {
        mInitialDuration = initialDuration;
        value = (long) (mInitialDuration * factor);
    }

    public void setFactor(float f) {
        if (factor != f) {
            factor = f;
            value = (long) (mInitialDuration * f);
        }
    }
}
