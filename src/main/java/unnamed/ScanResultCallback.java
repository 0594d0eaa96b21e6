/*
 * Receives decoded barcode results; the result-point callback is optional and does nothing by
 * default.
 */
package unnamed;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.List;

public interface ScanResultCallback {
    void handleResult(Result result);

    default void onResultPoints(List<ResultPoint> list) {
    }
}
