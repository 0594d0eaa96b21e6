package unnamed;

import androidx.annotation.NonNull;

/**
 * Width and height of an image.
 *
 */
public class ImageSize implements Comparable<ImageSize> {
    public final int width;
    public final int height;


    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @param comparable the ImageSize to compare to
     * @return -1, 0 or 1 as this ImageSize's pixel count is smaller than, equal to or larger than the other's
     */
    @Override
    public int compareTo(@NonNull ImageSize comparable) {
        // Products are int, so sizes beyond about 46341 in each dimension wrap around.
        int thisSize = this.width * this.height;
        int thatSize = comparable.width * comparable.height;
        // Only pixel counts are compared, so 2x8 and 4x4 compare as 0 although equals is false.
        if (thatSize < thisSize) {
            return 1;
        }

        if (thatSize > thisSize) {
            return -1;
        }
        return 0;
    }

    /**
     * Checks whether this size fits within the given size in both dimensions.
     *
     * @param other the ImageSize to compare to
     * @return true if we fit in all dimensions
     */
    public boolean fitsWithin(ImageSize other) {
        return this.width <= other.width
                && this.height <= other.height;
    }

    /**
     * Transposes this ImageSize. Width replaces height, Height replaces width
     *
     * @return a new (flipped) ImageSize
     */
    public ImageSize transpose() {
        return new ImageSize(this.height, this.width);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageSize imageSize = (ImageSize) o;

        return width == imageSize.width && height == imageSize.height;
    }

    @Override
    public int hashCode() {
        // Example: 3x4 hashes to 3 * 31 + 4 = 97.
        return width * 31 + height;
    }

    /**
     * Scales both dimensions by the ratio stateIsMax / MAX.
     *
     * @return a new scaled ImageSize
     */
    public ImageSize scale(int stateIsMax, int MAX) {
        // Multiplies before dividing, with integer truncation: 100x50 scaled by 1/3 gives 33x16.
        // MAX of 0 throws ArithmeticException.
        return new ImageSize(width*stateIsMax/MAX,height*stateIsMax/MAX);
    }

    /**
     * Scales this size, keeping its aspect ratio, so that it covers the other size;
     * one dimension equals the other's and the other dimension is at least as large.
     *
     * @param another the size to cover
     * @return new scaled result
     */
    public ImageSize scaleToFill(final ImageSize another) {
        // Compares aspect ratios by cross-multiplying, avoiding division. Example: 4x3 over
        // 100x100 gives 400 > 300, so the result is 133x100.
        int scaleWidth = this.width * another.height;
        int targetWidth = another.width * this.height;
        if (scaleWidth <= targetWidth) {
            return new ImageSize(another.width,
                    another.width * this.height / this.width);
        } else {
            return new ImageSize(another.height * this.width / this.height,
                    another.height);
        }
    }

    /**
     * Scales this size, keeping its aspect ratio, so that it fits inside the other size;
     * one dimension equals the other's and the other dimension is at most as large.
     *
     * @param another the size to fit into
     * @return new scaled result
     *
     */
    public ImageSize scaleToFit(ImageSize another) {

        // Same test reversed. Example: 4x3 into 100x100 gives 400 >= 300, so the result is 100x75.
        int scaleWidth = this.width * another.height;
        int targetWidth = another.width * this.height;
        if (scaleWidth >= targetWidth) {
           return new ImageSize(another.width,
                   another.width * this.height / this.width);
        } else {
            return new ImageSize(another.height * this.width / this.height,
                    another.height);
        }
    }


    @Override
    public String toString() {
        return width + "x" + height;
    }
}
