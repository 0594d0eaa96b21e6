/*
 * Parameter holder for an OSS upload request, built on the SDK's OSSRequest. It carries bucket,
 * object key, part size, headers, parameters, metadata, callback URL, content type, file URI and a
 * progress callback. Constructors fill the bucket and key plus either a content type or a file
 * URI, with optional metadata, and everything else goes through setters. No value is validated, so
 * any field may be null.
 */
package unnamed;

import android.net.Uri;

import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;

import java.util.Map;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

/**
 * <p>上传文件请求参数</p>
 */
public class OssUploadRequest2<T extends OssUploadRequest2> extends OSSRequest {

	public String bucketName;

	public String objectKey;

	/**
	 * Default part size is 256 * 1024 = 262144 bytes, changeable through setPartSize.
	 */
	public long partSize = 256 * 1024;

	public Map<String, String> headers;

	public Map<String, String> parameters;

	/**
	 * Despite its name, callback holds ObjectMetadata, filled from the constructors' optional last
	 * argument.
	 */
	public ObjectMetadata callback;

	public String callbackUrl;

	public String contentType;

	public Uri fileUri;

	/**
	 * T is bound to this class, so the progress callback is typed with the concrete request
	 * subclass.
	 */
	public OSSProgressCallback<T> progressCallback;

	/**
	 * Content-type form, which leaves fileUri and the metadata null.
	 */
	public OssUploadRequest2(String bucketName, String objectKey, String contentType) {
		this(bucketName, objectKey, contentType, null);
	}

	public OssUploadRequest2(String bucketName, String objectKey, String contentType, ObjectMetadata callback) {
		setBucketName(bucketName);
		setObjectKey(objectKey);
		setContentType(contentType);
		setCallback(callback);
	}

	/**
	 * File form, which leaves contentType and the metadata null.
	 */
	public OssUploadRequest2(String bucketName, String objectKey, Uri fileUri) {
		this(bucketName, objectKey, fileUri, null);
	}

	public OssUploadRequest2(String bucketName, String objectKey, Uri fileUri, ObjectMetadata callback) {
		setBucketName(bucketName);
		setObjectKey(objectKey);
		setFileUri(fileUri);
		setCallback(callback);
	}

	public String getBucketName() {
		return bucketName;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public ObjectMetadata getCallback() {
		return callback;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public long getPartSize() {
		return partSize;
	}

	public OSSProgressCallback<T> getProgressCallback() {
		return progressCallback;
	}

	public String getContentType() {
		return contentType;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	public void setCallback(ObjectMetadata callback) {
		this.callback = callback;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public void setPartSize(long partSize) {
		this.partSize = partSize;
	}

	public void setProgressCallback(OSSProgressCallback<T> progressCallback) {
		this.progressCallback = progressCallback;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public Uri getFileUri() {
		return fileUri;
	}

	public void setFileUri(Uri fileUri) {
		this.fileUri = fileUri;
	}
}
