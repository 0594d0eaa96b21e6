/*
 * OSSRequest subclass carrying the bucket, object key and local file path of an upload. It has
 * plain getters and setters with no validation or defaults.
 */
package unnamed;

import com.alibaba.sdk.android.oss.model.OSSRequest;

public class UploadRequest extends OSSRequest {
    public String bucket;
    public String objectKey;
    /**
     * Path of the local file on the device, kept apart from objectKey, which names the object in
     * the bucket.
     */
    public String filePath;

    public String getBucket() {
        return bucket;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
