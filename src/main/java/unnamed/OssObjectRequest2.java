/*
 * Mutable request for the OSS SDK carrying a bucket name, an object key and a string metadata map.
 * The constructor sets all three and the setters can replace them later. The map is kept as given,
 * so the caller's later changes to it show through.
 */
package unnamed;

import com.alibaba.sdk.android.oss.model.OSSRequest;

import java.util.Map;

public class OssObjectRequest2 extends OSSRequest{
    public String bucketName;
    public String objectKey;

    public Map<String, String> metadata;


    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public OssObjectRequest2(String bucketName, String objectKey, Map<String, String> metadata) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.metadata = metadata;
    }
}
