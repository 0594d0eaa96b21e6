/*
 * OSS SDK request that carries only an object key, set in the constructor and changeable later
 * through its setter.
 */
package unnamed;

import com.alibaba.sdk.android.oss.model.OSSRequest;

public class ObjectKeyRequest extends OSSRequest {

    public String objectKey;

    public ObjectKeyRequest(String objectKey) {
        setObjectKey(objectKey);
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }
}
