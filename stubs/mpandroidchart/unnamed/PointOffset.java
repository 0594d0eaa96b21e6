// Stand-in for MPAndroidChart (not served): PointOffset, with only the members the app calls.
package unnamed;

/**
 * Stand-in for MPAndroidChart's MPPointF (see README): a float point used for offsets and label
 * anchors. getInstance/obtain and recycleInstance keep the library's calling pattern.
 */
public class PointOffset {
    public float x;
    public float y;

    public PointOffset() {
    }

    public PointOffset(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static PointOffset getInstance(float x, float y) {
        return new PointOffset(x, y);
    }

    public static PointOffset obtain(float x, float y) {
        return getInstance(x, y);
    }

    public static PointOffset getInstance(PointOffset copy) {
        return new PointOffset(copy.x, copy.y);
    }

    public static void recycleInstance(PointOffset point) {
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
