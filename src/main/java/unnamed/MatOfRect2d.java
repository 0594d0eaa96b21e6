/*
 * Treats an OpenCV Mat as a column of Rect2d values: one row per rectangle, with four double
 * channels holding x, y, width and height. fromArray and fromList size the Mat and copy the
 * rectangles in with a single put, and toArray and toList read them back with a single get. The
 * wrapping constructors reject a non-empty Mat whose layout is not a 4-channel double vector.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.Rect2d;

public class MatOfRect2d extends Mat {

  public static final int CHANNELS = 4;
  /**
   * OpenCV depth code for 64-bit floating point (CV_64F), combined with CHANNELS to form the
   * element type.
   */
  public static final int TYPE_DOUBLE = 6;

  public MatOfRect2d() {
  }

  public static MatOfRect2d fromNativeAddr(long addr) {
    return new MatOfRect2d(addr);
  }

  /**
   * Allocates i rows in one column; for i of zero or less the Mat is left unchanged.
   */
  public void reserve(int i) {
    if (i > 0) {
      super.create(i, 1, org.opencv.core.CvType.makeType(TYPE_DOUBLE, CHANNELS));
    }
  }

  /**
   * Null or empty input leaves the Mat as it is. Values are flattened row by row, so two
   * rectangles fill eight doubles starting at offsets 0 and 4.
   */
  public void fromArray(Rect2d... rect2dArr) {
    if (rect2dArr != null && rect2dArr.length != 0) {
      int length = rect2dArr.length;
      reserve(length);
      double[] dArr = new double[(length * CHANNELS)];
      for (int i = 0; i < length; i++) {
        Rect2d rect2d = rect2dArr[i];
        int offset = i * CHANNELS;
        dArr[offset] = rect2d.x;
        dArr[offset + 1] = rect2d.y;
        dArr[offset + 2] = rect2d.width;
        dArr[offset + 3] = rect2d.height;
      }
      put(0, 0, dArr);
    }
  }

  public void fromList(List<Rect2d> list) {
    fromArray(list.toArray(new Rect2d[0]));
  }

  /**
   * The row count comes from total(), so an empty Mat gives an empty array.
   */
  public Rect2d[] toArray() {
    int count = (int) total();
    Rect2d[] rect2dArr = new Rect2d[count];
    if (count != 0) {
      double[] dArr = new double[(count * CHANNELS)];
      get(0, 0, dArr);
      for (int i = 0; i < count; i++) {
        int offset = i * CHANNELS;
        rect2dArr[i] = new Rect2d(dArr[offset], dArr[offset + 1], dArr[offset + 2], dArr[offset + 3]);
      }
    }
    return rect2dArr;
  }

  public List<Rect2d> toList() {
    return Arrays.asList(toArray());
  }

  public MatOfRect2d(long j) {
    super(j);
    // checkVector returns a negative value when the Mat cannot be read as a vector of 4-channel
    // doubles.
    if (!empty() && checkVector(CHANNELS, 6) < 0) {
      throw new IllegalArgumentException("Incompatible Mat");
    }
  }

  public MatOfRect2d(Mat mat) {
    super(mat, org.opencv.core.Range.all());
    if (!empty() && checkVector(CHANNELS, 6) < 0) {
      throw new IllegalArgumentException("Incompatible Mat");
    }
  }

  public MatOfRect2d(Rect2d... rect2dArr) {
    fromArray(rect2dArr);
  }
}
