// Stand-in for MPAndroidChart (not served): SizeF, with only the members the app calls.
package unnamed;

/**
 * Stand-in for MPAndroidChart's FSize (see README): a width and height in pixels.
 */
public class SizeF {
    public float width;
    public float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static SizeF getInstance(float width, float height) {
        return new SizeF(width, height);
    }

    public static void recycleInstance(SizeF size) {
    }
}
