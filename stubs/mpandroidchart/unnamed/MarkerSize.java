// Stand-in for MPAndroidChart (not served): MarkerSize, with only the members the app calls.
package unnamed;

/**
 * Stand-in for MPAndroidChart's FSize as a marker's size (see README); 0 means "use the drawable's
 * own size".
 */
public class MarkerSize {
    public float width;
    public float height;

    public MarkerSize() {
    }

    public MarkerSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
