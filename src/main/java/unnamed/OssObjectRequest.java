/*
 * An OSS SDK request that also carries the key of the object it targets.
 */
package unnamed;

import com.alibaba.sdk.android.oss.model.OSSRequest;

public class OssObjectRequest extends OSSRequest {
    public String objectKey;

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }
}
