package unnamed;

import com.alibaba.sdk.android.oss.model.OSSRequest;

import java.util.List;

/**
 * Deletes several objects from one bucket in a single request. Fields are public and also set
 * through the setters.
 */
public class DeleteObjectsRequest extends OSSRequest {

    public String bucketName;

    public List<String> keys;

    /**
     * Stored as a primitive, so a null Boolean passed to the constructor or setQuiet throws
     * NullPointerException on unboxing.
     */
    public boolean quiet;

    public DeleteObjectsRequest(String bucketName, List<String> keys, Boolean quiet) {
        setBucketName(bucketName);
        setKeys(keys);
        setQuiet(quiet);
    }

    /**
     * Gets the name of the bucket in which the objects to be deleted reside.
     *
     * @return The name of the bucket in which the objects to be deleted reside.
     */
    public String getBucketName() {
        return bucketName;
    }

    /**
     * Sets the name of the bucket in which the objects to be deleted reside.
     *
     * @param bucketName The name of the bucket in which the objects to be deleted reside.
     */
    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /**
     * Gets the list of keys that specify the objects to be deleted.
     *
     * @return The list of keys that specify the objects to be deleted.
     */
    public List<String> getKeys() {
        return keys;
    }

    /**
     * Sets the list of keys that specify the objects to be deleted.
     *
     * @param keys The list of keys that specify the objects to be deleted.
     */
    public void setKeys(List<String> keys) {
        // The list is stored by reference, so later changes by the caller show up in this request.
        this.keys = keys;
    }

    /**
     * Gets the quiet status of this multi-delete request.
     *
     * @return The quiet status of this multi-delete request.
     */
    public Boolean getQuiet() {
        // Boxes the primitive field, so this never returns null.
        return quiet;
    }

    /**
     * Sets the quiet status of this multi-delete request.
     *
     * @param quiet The quiet status of this multi-delete request.
     */
    public void setQuiet(Boolean quiet) {
        this.quiet = quiet;
    }
}
