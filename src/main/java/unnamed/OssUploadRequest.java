/*
 * Holds the settings for uploading one local file to an object key in an OSS bucket, as an
 * OSSRequest for the Alibaba OSS SDK. The three-argument constructor builds a plain upload; the
 * four-argument one also stores an upload ID and marks the request resumable. Every field is
 * public and has a getter and setter that store or return it without checks, so callers may change
 * any setting after construction.
 */
package unnamed;

import com.alibaba.sdk.android.oss.model.OSSRequest;

import java.util.Map;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;

public class OssUploadRequest extends OSSRequest {

    //当前上传文件属于哪个文件标识
    public String bucketName;
    //当前上传文件的上传ID
    public String uploadId;
    //文件上传位置，相对于buckname
    public String objectKey;
    //文件上传位置，例如 sdcard上的一个文件
    public String localPath;
    //是否支持断点续传
    public Boolean resumable = false;
    //分片大小
    public long partSize = 256 * 1024;
    //分片完成后的回调
    public OSSCompletedCallback completionCallback;
    //分片失败后的回调
    public ByteRange failureCallback;
    //文件的http header
    public Map<String, String> headers;

    /**
     * 创建普通上传任务
     * @param bucketName bucketName，在Oss中创建
     * @param objectKey 文件在bucket中的位置，需要指定文件目录,参考xxx/xxx
     * @param localPath 本地文件位置
     */
    public OssUploadRequest(String bucketName, String objectKey, String localPath) {
        // Arguments are stored as given; resumable stays false and uploadId stays null for this
        // plain upload.
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.localPath = localPath;
    }

    /**
     * 创建断点续传上传任务
     * @param bucketName 在Oss中创建
     * @param objectKey 文件在bucket中的位置，需要指定文件目录,参考xxx/xxx
     * @param localPath SD卡文件路径
     * @param uploadId 断点续传的UploadId
     */
    public OssUploadRequest(String bucketName, String objectKey, String localPath,
                            String uploadId) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.localPath = localPath;
        // Only this constructor sets resumable, so the constructor chosen decides plain versus
        // resumable unless setResumable is called later.
        this.resumable = true;
        this.uploadId = uploadId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Boolean isResumable() {
        return resumable;
    }

    public String getObjectKey() {
        return objectKey;
    }

    /**
     * Defaults to 256 * 1024 = 262144 bytes unless setPartSize replaced it.
     */
    public long getPartSize() {
        return partSize;
    }

    public OSSCompletedCallback getCompletionCallback() {
        return completionCallback;
    }

    public ByteRange getFailureCallback() {
        return failureCallback;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Built on each call from the current localPath, e.g. /sdcard/a.mp4 gives /sdcard/a.mp4.tmp,
     * so it follows any later setLocalPath.
     */
    public String getTempPath(){
        return localPath + ".tmp";
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setUploadId(String updateId) {
        this.uploadId = updateId;
    }

    public void setLocalPath(String recordDirectory) {
        this.localPath = recordDirectory;
    }

    public void setResumable(Boolean resumable) {
        this.resumable = resumable;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    public void setCompletionCallback(OSSCompletedCallback completionCallback) {
        this.completionCallback = completionCallback;
    }

    public void setFailureCallback(ByteRange failureCallback) {
        this.failureCallback = failureCallback;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
