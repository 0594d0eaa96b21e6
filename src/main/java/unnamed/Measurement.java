/*
 * Holder class that cannot be instantiated and carries the immutable Result pair of pixel sizes.
 */
package unnamed;

/** What an indicator drawer measured. */
public final class Measurement {
    /**
     * The private constructor leaves the nested Result as the only thing to create.
     */
    private Measurement() {
    }

    /** The measured width and height in pixels. */
    public static final class Result {
        public final int width;
        public final int height;

        public Result(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
