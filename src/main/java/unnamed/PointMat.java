package unnamed;

import java.util.Arrays;
import java.util.List;

import org.opencv.core.Mat;

/**
 * Mat representing a list of points
 * total rows: number of points
 */
public class PointMat extends Mat {
    public static final int CHANNELS = 2;//每个点采用几个浮点数来保存坐标
    public static final int CV_32F = 5;
    /**
     * Accepts an empty Mat or one that checkVector sees as 2-channel CV_32F points; anything else
     * throws IllegalArgumentException.
     */
    public PointMat(Mat addr) {
        super(addr, org.opencv.core.Range.all());
        boolean isOK=empty();
        if(!isOK) {
            isOK=(checkVector(CHANNELS, CV_32F)>=0);
        }
        if (!isOK) {
            throw new IllegalArgumentException("Incompatible Mat");
        }
    }
    public PointMat(){
        super();
    }
    public void allocateRows(int rows) {
        // Non-positive counts leave the Mat as it was.
        if (rows > 0) {
            create(rows, 1, org.opencv.core.CvType.makeType(CV_32F, CHANNELS));
        }
    }
    //点列表存入cv:Mat
    public void fromPoints(Vector2D... pts) {
        // Null or no points leave any previous contents in place.
        if (pts == null || pts.length == 0)
            return;
        int count=pts.length;
        allocateRows(count);
        // Interleaved x,y: three points fill six floats, row i holding buff[2i] and buff[2i+1].
        float[] buff = new float[count*2];
        for(int i=0;i<count;i++) {
            Vector2D p=pts[i];
            buff[i*2+0]=(float)p.x;
            buff[i*2+1]=(float)p.y;
        }
        put(0, 0, buff);
    }
    //点列表存入cv:Mat
    public void fromPointList(List<Vector2D> pts) {
        fromPoints(pts.toArray(new Vector2D[0]));
    }

    // Method to convert the floating point Mat to a Vector2D array
    public Vector2D[] toPointArray() {
        // The number of points in the Mat
        int pts = (int) total();
        // Create a Vector2D array with the same number of points
        Vector2D[] vector2DArray = new Vector2D[pts];
        // total() counts elements, each with two channels, so an empty Mat yields an empty array.
        if(pts!=0) {
            // Get the float[] array from the Mat
            float[] floatArray = new float[pts * CHANNELS];
            get(0, 0, floatArray);
            // Convert the float[] array to a Vector2D array
            for (int i = 0; i < pts; i++) {
                float x = floatArray[i * CHANNELS + 0];
                float y = floatArray[i * CHANNELS + 1];
                vector2DArray[i] = new Vector2D(x, y);
            }
        }
        return vector2DArray;
    }
    // Method to convert the Mat to a Vector2D list
    public List<Vector2D> toPointList() {
        // Use the method above to retrieve the point array from the PointMat object
        Vector2D[] vector2DArray = toPointArray();
        // Convert the Vector2D array to a List<Vector2D>
        return Arrays.asList(vector2DArray);
    }
    /**
     * Starts from an empty Mat; with no points it stays empty.
     */
    public PointMat(Vector2D... pts) {
        fromPoints(pts);
    }
    public static PointMat fromAddress(long addr) {
        return new PointMat(addr);
    }

    public PointMat(long addr) {
        super(addr);
        boolean isOK=empty();
        if(!isOK) {
            isOK=(checkVector(CHANNELS, CV_32F)>=0);
        }
        if (!isOK) {
            throw new IllegalArgumentException("Incompatible Mat");
        }
    }
}
