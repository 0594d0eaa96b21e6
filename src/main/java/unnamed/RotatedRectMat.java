package unnamed;

import java.util.Arrays;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.Size;

/**
 * 以 1xN Mat 的形式存储旋转矩形数组
 * <br>数据布局: {@code [x1, y1, w1, h1, angle1, x2, y2, w2, h2, angle2, ...]}
 * <br>数据长度: {@link #ELEMENTS_PER_RECT}
 */
@SuppressWarnings("unused")
public class RotatedRectMat extends Mat {

    /**
     * 每个旋转矩形的元素数
     */
    public static final int ELEMENTS_PER_RECT = 5;

    /**
     * 通道数
     */
    public static final int CHANNELS = 5;

    /**
     * 空构造函数
     */
    public RotatedRectMat() {
        super();
    }

    /**
     * 返回一个 {@code RotatedRectMat} 实例
     *
     * @param addr 其他 Mat 的内存地址
     * @return 一个 {@code RotatedRectMat} 实例
     */
    public static RotatedRectMat fromAddr(long addr) {
        return new RotatedRectMat(addr);
    }

    /**
     * 重新创建 N 个旋转矩形的存储空间
     *
     * @param n 旋转矩形数量
     * @see #create(int, int, int)
     */
    public void reshapeRows(int n) {
        // Counts of zero or less leave the current storage untouched. Otherwise the storage
        // becomes n rows by 1 column, with one multi-channel element per rectangle.
        if (n > 0)
            create(n, 1, org.opencv.core.CvType.makeType(CHANNELS, CHANNELS));
    }

    /**
     * 写入旋转矩形
     *
     * @param rotatedRect 旋转矩形数组
     * @see #putRects(List)
     * @see #toRects()
     * @see #toRectList()
     * @see #reshapeRows(int)
     * @see #put(int, int, float...)
     */
    public void putRects(RotatedBox... rotatedRect) {
        // Null or empty input returns before reshaping, so any rectangles already stored are kept.
        if (rotatedRect == null || rotatedRect.length == 0) return;
        int n = rotatedRect.length;
        reshapeRows(n);
        // This is a flat buffer with CHANNELS floats per box. For example, 3 boxes take 15 floats,
        // and box 2 starts at index 10.
        float[] data = new float[n * CHANNELS];
        for (int i = 0; i < n; i++) {
            RotatedBox box = rotatedRect[i];
            int cur = i * CHANNELS;
            Vector2D center = box.center;
            // The doubles are narrowed to float, so the values read back may lose precision.
            data[cur] = (float) center.x;
            data[cur + 1] = (float) center.y;
            Size size = box.size;
            data[cur + 2] = (float) size.width;
            data[cur + 3] = (float) size.height;
            data[cur + 4] = (float) box.angle;
        }
        // One put from (0, 0) fills the rows in order, matching the layout of the buffer.
        put(0, 0, data);
    }

    /**
     * 写入旋转矩形
     *
     * @param rotatedRect 旋转矩形列表
     * @see #putRects(RotatedBox...)
     * @see #reshapeRows(int)
     */
    public void putRectList(List<RotatedBox> rotatedRect) {
        putRects(rotatedRect.toArray(new RotatedBox[0]));
    }

    /**
     * 返回所有旋转矩形
     *
     * @return 所有旋转矩形
     */
    public RotatedBox[] toRects() {
        // total() counts elements (rows × cols), not single floats. With an n×1 layout, this
        // equals the number of rectangles.
        int rows = (int) total();
        RotatedBox[] rotatedRect = new RotatedBox[rows];
        if (rows == 0) return rotatedRect;
        // This buffer is reused for every row. Each get overwrites all five values before the box
        // is built.
        float[] data = new float[CHANNELS];
        for (int i = 0; i < rows; i++) {
            get(i, 0, data);
            rotatedRect[i] = new RotatedBox(
                    new Vector2D(data[0], data[1]),
                    new Size(data[2], data[3]),
                    data[4]);
        }
        return rotatedRect;
    }

    /**
     * 返回所有旋转矩形 List
     *
     * @return 旋转矩形 List
     * @see #toRects()
     */
    public List<RotatedBox> toRectList() {
        // The list is fixed-size and backed by the new array, so add and remove throw.
        return Arrays.asList(toRects());
    }

    /**
     * @noinspection CopyConstructorMissesField
     */
    public RotatedRectMat(long addr) {
        super(addr);
        // Empty Mats skip the format check and are accepted as holding no rectangles.
        if (this.empty()) return;
        // A negative checkVector result means the layout does not match, so construction fails
        // instead of yielding misread data.
        if (this.checkVector(CHANNELS, ELEMENTS_PER_RECT) < 0) {
            throw new IllegalArgumentException("Incompatible Mat");
        }
    }

    /**
     * @noinspection CopyConstructorMissesField
     */
    public RotatedRectMat(Mat mat) {
        super(mat, org.opencv.core.Range.all());
        // Empty sources are accepted without checking their layout.
        if (this.empty()) return;
        if (this.checkVector(CHANNELS, ELEMENTS_PER_RECT) < 0) {
            throw new IllegalArgumentException("Incompatible Mat");
        }
    }

    /**
     * @noinspection CopyConstructorMissesField
     */
    public RotatedRectMat(RotatedBox... rotatedRect) {
        // With no boxes, putRects returns early and this stays an empty Mat.
        putRects(rotatedRect);
    }

}
