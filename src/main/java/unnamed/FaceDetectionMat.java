/*
 * Treats an OpenCV Mat as a column of key points, with one row per point holding seven values: x,
 * y, size, angle, response, octave and class id. fillFrom packs KeyPoint objects into one float
 * buffer and writes it with a single put. toObjects reads the whole buffer back and rebuilds the
 * KeyPoint objects. Constructors that adopt existing data reject a non-empty Mat whose element
 * layout does not match.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import org.opencv.core.Mat;

public class FaceDetectionMat extends Mat {
    // element depth and channel count of one key point row
    public static final int DEPTH = 5;
    public static final int CHANNELS = 7;

    public FaceDetectionMat() {
        super();
    }
    public FaceDetectionMat(long addr) {
        super(addr);
        // checkVector returns a negative value when the Mat cannot be read as a vector of such
        // elements. Empty Mats are accepted without the check.
        if( !empty() && checkVector(7, 5) < 0 ) {
            throw new IllegalArgumentException("Incompatible Mat");
        }}

    public static FaceDetectionMat fromNativeAddr(long addr) {
        return new FaceDetectionMat(addr);
    }

    public FaceDetectionMat(Mat m) {
        super(m, org.opencv.core.Range.all());
        if( !empty() && checkVector(7, 5) < 0 ) {
            throw new IllegalArgumentException("Incompatible Mat");
        }
    }
    /**
     * A null or empty argument leaves the Mat empty.
     */
    public FaceDetectionMat(KeyPoint... kps) {
        fillFrom(kps);
    }

    public void fillFrom(KeyPoint... keyPoints) {
        if (keyPoints == null || keyPoints.length == 0)
            return;
        int num = keyPoints.length;
        allocate(num);
        // For example, 3 key points need 21 floats, and point i's values start at index i*7.
        float buff[] = new float[num * CHANNELS];
        for (int i = 0; i < num; i++) {
            KeyPoint kp = keyPoints[i];
            int offset = i * CHANNELS;
            buff[offset + 0] = (float)(kp.point.x);
            buff[offset + 1] = (float)(kp.point.y);
            buff[offset + 2] = kp.size;
            buff[offset + 3] = kp.angle;
            buff[offset + 4] = kp.response;
            buff[offset + 5] = (float)(kp.octave);
            buff[offset + 6] = (float)(kp.classId);
        }
        // One bulk put starting at row 0, column 0 fills every row.
        put(0, 0, buff);}



    public void allocate(int num) {
        // Zero or negative counts leave the Mat unchanged.
        if (num > 0)
            super.create(num, 1, org.opencv.core.CvType.makeType(DEPTH, CHANNELS));
    }

    public void fillFromList(List<KeyPoint> list) {
        KeyPoint[] arr_kps = list.toArray(new KeyPoint[0]);
        fillFrom(arr_kps);
    }

    public KeyPoint[] toObjects() {
        // total() counts rows, not floats. An empty Mat yields an empty array.
        int num = (int) this.total();
        KeyPoint[] kps = new KeyPoint[num];
        if( num != 0 ){
            float buff[] = new float[num * CHANNELS];
            get(0, 0, buff);
            for(int i=0;i<num;i++){
                int offset = i * CHANNELS;
                // Octave and class id were stored as floats, so they are cast back to int here.
                kps[i] = new KeyPoint(buff[offset + 0], buff[offset + 1],
                        buff[offset + 2], buff[offset + 3],
                        buff[offset + 4], (int)buff[offset + 5],
                        (int)buff[offset + 6]);
            }
        }
        return kps;
    }

    public List<KeyPoint> toList() {
        KeyPoint[] kps = toObjects();
        // Arrays.asList returns a fixed-size list backed by the array, so adding or removing
        // elements throws.
        return Arrays.asList(kps);
    }

}
