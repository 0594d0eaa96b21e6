/*
 * Keeps 4-channel float data in an OpenCV Mat laid out as a single column with one row per group
 * of four values, and converts it to and from Java float arrays and lists. Constructors that adopt
 * an existing Mat throw if a non-empty Mat fails checkVector for CHANNELS and DEPTH. The float
 * constructor and the setters resize the Mat and then copy the values in.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import org.opencv.core.Mat;

/**
 * OpenCV 4通道Float类型数据
 */
public class FloatMat4 extends Mat {

    // 元素深度
    public static final int DEPTH = 5;

    /**
     * Each element holds four floats, so a Mat with n rows carries 4 * n values.
     */
    public static final int CHANNELS = 4;

    public FloatMat4() {
    }

    public FloatMat4(long addr) {
        super(addr);
        if (!empty()) {
            // checkVector returns the element count, or a negative value when the type or layout
            // does not match. An empty Mat skips the check.
            int ret = checkVector(CHANNELS, DEPTH);
            if (ret < 0) {
                throw new IllegalArgumentException("Incompatible Mat");
            }
        }
    }

    public FloatMat4(Mat mat) {
        // Range.all() keeps every row, so this Mat shares the data of mat instead of copying it.
        super(mat, org.opencv.core.Range.all());
        if (!empty()) {
            int ret = checkVector(CHANNELS, DEPTH);
            if (ret < 0) {
                throw new IllegalArgumentException("Incompatible Mat");
            }
        }
    }

    public FloatMat4(float... nums) {
        super();
        setFloats(nums);
    }

    /**
     * 由本地Mat地址{@code addr}创建此实例
     *
     * @param addr 本地Mat对象的地址
     */
    public static FloatMat4 wrapAddress(long addr) {
        return new FloatMat4(addr);
    }

    public void reshapeRows(int rows) {
        // A row count of zero or less leaves the Mat unchanged.
        if (rows > 0) {
            super.create(rows, 1, org.opencv.core.CvType.makeType(DEPTH, CHANNELS));
        }
    }

    public void setFloats(float... datas) {
        if (datas == null || datas.length == 0) {
            return;
        }
        // The row count is the value count divided by four, so 8 floats become 2 rows of four
        // channels.
        reshapeRows(datas.length / CHANNELS);
        put(0, 0, datas);
    }

    public void setFloatList(List<Float> floats) {
        if (floats == null || floats.size() == 0) {
            return;
        }
        Float[] GLFloats = floats.toArray(new Float[0]);
        float[] datas = new float[GLFloats.length];
        for (int i = 0; i < GLFloats.length; i++) {
            datas[i] = GLFloats[i];
        }
        setFloats(datas);
    }

    public float[] toFloatArray() {
        int size = checkVector(CHANNELS, DEPTH);
        if (size < 0) {
            throw new RuntimeException("Native Mat has unexpected type or size: " + toString());
        }
        // size counts elements, so the array holds four floats per element; an empty Mat returns a
        // zero-length array without reading.
        float[] arr = new float[CHANNELS * size];
        if (size == 0) {
            return arr;
        }
        get(0, 0, arr);
        return arr;
    }

    public List<Float> toFloatList() {
        float[] datas = toFloatArray();
        Float[] lngs = new Float[datas.length];
        for (int i = 0; i < datas.length; i++) {
            lngs[i] = datas[i];
        }
        // Arrays.asList returns a fixed-size list backed by the boxed array, so add and remove
        // throw.
        return Arrays.asList(lngs);
    }
}
