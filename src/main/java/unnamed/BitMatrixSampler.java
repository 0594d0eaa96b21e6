/*
 * Samples a width-by-height grid of bits out of a source bit image through a perspective
 * transform, as a ZXing GridSampler. The corner-based overload builds a
 * quadrilateral-to-quadrilateral transform and hands it to the transform overload. That overload
 * maps each row's cell centres into image space and copies the pixel under each point into the
 * result.
 */
package unnamed;

import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.NotFoundException;

public final class BitMatrixSampler extends GridSampler {

    @Override
    public BitMatrix sampleGrid(BitMatrix image  , int width, int height, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float x1To, float y1To, float x2To, float y2To, float x3To, float y3To, float x4To, float y4To)
            throws NotFoundException {
        // The transform maps the first quadrilateral onto the second (the To coordinates), and
        // grid-cell centres are pushed through it below.
        PerspectiveTransform transform = PerspectiveTransform.quadrilateralToQuadrilateral(x1, y1, x2, y2, x3, y3, x4, y4,
                x1To, y1To, x2To, y2To, x3To, y3To, x4To, y4To);
        return sampleGrid(image, width, height, transform);
    }

    @Override
    public BitMatrix sampleGrid(BitMatrix image  , int width, int height, PerspectiveTransform transform)
            throws NotFoundException {
        if (width <= 0 || height <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        BitMatrix bits = new BitMatrix(width, height);
        // Holds one row as interleaved x,y pairs, so a row of 3 cells uses 6 floats.
        float[] points = new float[2 * width];
        for (int y = 0; y < height; y++) {
            int max = points.length;
            float iValue = y + 0.5f;
            for (int x = 0; x < max; x += 2) {
                // Cell centres sit at index plus 0.5. For x=4 the pair is cell 2, giving the point
                // (2.5, y+0.5).
                points[x] = (x / 2) + 0.5f;
                points[x + 1] = iValue;
            }
            transform.transformPoints(points);
            // Moves points lying just outside the image onto its edge, and throws
            // NotFoundException when a point lies farther out.
            GridSampler.checkAndNudgePoints(image, points);
            try {
                for (int x = 0; x < max; x += 2) {
                    // Truncation to int picks the pixel that contains the mapped point.
                    if (image.get((int) points[x], (int) points[x + 1])) {
                        // Black(-ish) pixel
                        bits.set(x / 2, y);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                // A point mapped outside the image is treated as not found
                throw NotFoundException.getNotFoundInstance();
            }
        }

        return bits;
    }

}
