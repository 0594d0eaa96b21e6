/*
 * Parses and writes an H.264 scaling list, where each entry is a signed Exp-Golomb delta from the
 * previous value, starting from 8. Once a decoded scale reaches 0, no more deltas are read and the
 * last value fills the rest. A 0 at the first entry marks the default matrix.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class ScalingList {

    public int[] scalingList;
    public boolean useDefaultMatrix;


    
    public static ScalingList parse(BitstreamInput bitstream, int sizeOfScalingList) throws IOException {
        ScalingList scalingList = new ScalingList();
        scalingList.scalingList = new int[sizeOfScalingList];
        int lastScale = 8;
        int nextScale = 8;
        for (int j = 0; j < sizeOfScalingList; j++) {
            if (nextScale != 0) {
                int deltaScale = bitstream.readSE("deltaScale");
                // Adding 256 before the modulo keeps the result from 0 to 255 for negative deltas:
                // lastScale 8 with delta -8 gives 0, and with delta 4 gives 12.
                nextScale = (lastScale + deltaScale + 256) % 256;
                scalingList.useDefaultMatrix = (j == 0 && nextScale == 0);
            }
            scalingList.scalingList[j] = (nextScale == 0) ? lastScale : nextScale;
            lastScale = scalingList.scalingList[j];
        }
        return scalingList;
    }

    
    public void write(BitstreamOutput out) throws IOException {
        if (useDefaultMatrix) {
            // The default matrix is written as a single delta that brings the first value to 0.
            out.writeSE(-8, "SPS: ");
        } else {
            int lastScale = 8;
            for (int i = 0; i < scalingList.length; i++) {
                // Subtracting 256 still decodes to the same value because parse reduces modulo
                // 256: with last 8 and value 12 the delta is -252, and (8 - 252 + 256) % 256 is
                // 12.
                out.writeSE(scalingList[i] - lastScale - 256, "SPS: ");
                lastScale = scalingList[i];
            }
        }
    }

    @Override
    public String toString() {
        return "ScalingList{" +
                "scalingList=" + Arrays.toString(this.scalingList) +
                ", useDefaultScalingMatrixFlag=" + this.useDefaultMatrix +
                '}';
    }
}
