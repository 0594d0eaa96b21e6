package unnamed;

import com.alibaba.sdk.android.oss.model.Owner;

import java.util.Date;

/**
 * The class represents the summary information of an OSS object.
 */
public class ObjectSummary {
    /**
     * The fields are public, so the setters are not the only way to write them. Nothing here
     * validates or copies values.
     */
    public String bucketName;
    public String key;
    /**
     * Stays 0 until set, so an empty object and an unknown size look the same.
     */
    public long size;
    public String eTag;
    public Date lastModified;
    public String storageClass;
    public Owner owner;
    public String contentType;

    /**
     * Returns the object key.
     */
    public String getKey() {
        return this.key;
    }

    /**
     * Returns the object storageClass.
     */
    public String getStorageClass() {
        return this.storageClass;
    }

    /**
     * Returns the object ETag.
     */
    public String getETag() {
        return this.eTag;
    }

    /**
     * Returns the object lastModified.
     */
    public Date getLastModified() {
        // Returns the stored Date itself. A caller that changes it also changes this summary.
        return this.lastModified;
    }

    /**
     * Returns the object owner.
     */
    public Owner getOwner() {
        return this.owner;
    }

    /**
     * Returns the object size.
     */
    public long getSize() {
        return this.size;
    }

    /**
     * Returns the resource type.
     */
    public String getContentType() {
        return contentType;
    }


    /**
     * Returns the object bucketName.
     */
    public String getBucketName() {
        return bucketName;
    }

    /**
     * Sets the object key.
     */
    public void setKey(String ossKey) {
        // The parameter named ossKey is stored as key.
        this.key = ossKey;
    }

    /**
     * Sets the storage class.
     */
    public void setStorageClass(String storageClass) {
        this.storageClass = storageClass;
    }

    /**
     * Sets the object ETag.
     */
    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    /**
     * Sets the last modified time.
     */
    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Sets the object owner.
     */
    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    /**
     * Sets the object size.
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Sets the resource type.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Sets the object bucketName.
     */
    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

}
