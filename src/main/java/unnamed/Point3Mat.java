/*
 * Stores Point3f values in an OpenCV Mat with one row per point and three channels, moving them
 * between Java arrays or lists and the native matrix through float buffers. setPoints sizes the
 * matrix and writes all coordinates in one put, and toArray reads them back in one get. The
 * constructors that wrap an existing Mat or a native address reject a non-empty matrix that
 * checkVector does not accept for three channels of DEPTH.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import org.opencv.core.Mat;

public class Point3Mat extends Mat {
    public static final int CHANNELS = 3;
    public static final int DEPTH = 5;

    public Point3Mat() {
        super();
    }

    /**
     * Creates point3 matrix from native address
     */
    public static Point3Mat fromNativeAddr(long addr) {
        return new Point3Mat(addr);
    }

    public void allocate(int elems) {
        // A zero or negative count leaves the matrix as it is.
        if (elems > 0) {
            super.create(elems, 1, org.opencv.core.CvType.makeType(DEPTH, CHANNELS));
        }
    }

    public void setPoints(Point3f... a) {
        // Null or empty input returns early and leaves any existing contents unchanged.
        if (a == null || a.length == 0) {
            return;
        }

        int num = a.length;
        allocate(num);
        float[] buff = new float[num * CHANNELS];
        for (int i = 0; i < num; i++) {
            Point3f p = a[i];
            // Coordinates are packed interleaved: point i fills slots 3i to 3i+2, so the second
            // point lands at indices 3, 4 and 5.
            buff[CHANNELS * i + 0] = (float) p.x;
            buff[CHANNELS * i + 1] = (float) p.y;
            buff[CHANNELS * i + 2] = (float) p.z;
        }
        put(0, 0, buff);
    }

    public void setPoints(List<Point3f> lp) {
        Point3f ap[] = new Point3f[lp.size()];
        setPoints(lp.toArray(ap));
    }

    public Point3f[] toArray() {
        int num = (int) total();
        Point3f a[] = new Point3f[num];
        // An empty matrix yields a zero-length array without reading native data.
        if (num == 0)
            return a;
        float buff[] = new float[num * CHANNELS];
        get(0, 0, buff);
        for (int i = 0; i < num; i++) {
            a[i] = new Point3f(buff[i * CHANNELS + 0], buff[i * CHANNELS + 1], buff[i * CHANNELS + 2]);
        }
        return a;
    }

    public List<Point3f> toList() {
        Point3f[] pts = toArray();
        // Arrays.asList returns a fixed-size list backed by the array, so add and remove throw.
        return Arrays.asList(pts);
    }

    public Point3Mat(long addr) {
        super(addr);
        // checkVector returns a negative value when the Mat is not a vector of elements with this
        // channel count and depth.
        if (!empty() && (checkVector(CHANNELS, Point3Mat.DEPTH) < 0)) {
            throw new IllegalArgumentException("Incompatible Mat");
        }
    }

    public Point3Mat(Mat m) {
        super(m, org.opencv.core.Range.all());
        if (!empty() && (checkVector(CHANNELS, Point3Mat.DEPTH) < 0)) {
            throw new IllegalArgumentException("Incompatible Mat");
        }
    }

    public Point3Mat(Point3f... a) {
        super();
        setPoints(a);
    }
}
