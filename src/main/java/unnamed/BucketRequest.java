/*
 * Request model for bucket operations on Alibaba Cloud OSS, carrying the bucket name, an optional
 * canned ACL, a storage class and a deprecated location string through public fields and
 * accessors, plus two string constants for the storage class and location constraint tags.
 */
package unnamed;

import com.alibaba.sdk.android.oss.model.CannedAccessControlList;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.StorageClass;

public class BucketRequest extends OSSRequest {

    public CannedAccessControlList cannedAcl;

    public String bucketName;

    /**
     * Defaults to Standard, so a request built with only a bucket name still has a storage class.
     */
    public StorageClass storageClass = StorageClass.Standard;

    public String location;

    public static final String STORAGE_CLASS_TAG = "StorageClass";
    public static final String LOCATION_CONSTRAINT_TAG = "LocationConstraint";


    /**
     * Goes through setBucketName, so an override of that setter also applies at construction.
     */
    public BucketRequest(String bucketName) {
        setBucketName(bucketName);
    }

    public CannedAccessControlList getCannedAcl() {
        return cannedAcl;
    }

    public String getBucketName() {
        return bucketName;
    }

    public StorageClass getStorageClass() {
        return storageClass;
    }

    @Deprecated
    public String getLocation() {
        return location;
    }

    public void setCannedAcl(CannedAccessControlList cannedAcl) {
        this.cannedAcl = cannedAcl;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setStorageClass(StorageClass storageClass) {
        this.storageClass = storageClass;
    }

    @Deprecated
    public void setLocation(String location) {
        this.location = location;
    }
}
