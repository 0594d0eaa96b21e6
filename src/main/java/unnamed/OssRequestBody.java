/*
 * OkHttp request body that streams an OSS upload from an InputStream and reports progress. Length
 * and media type come from the constructor. The progress callback comes from the context's
 * getCredentialProvider and the request from getRequest. writeTo copies the stream into the sink
 * in chunks of at most BUFFER_SIZE bytes, flushing and reporting after each one.
 */
package unnamed;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import com.alibaba.sdk.android.oss.model.OSSRequest;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * http 请求自定义body，该类携带请求的输入流
 */
public class OssRequestBody<T extends OSSRequest> extends RequestBody  {

    public InputStream stream;
    public long contentLength;
    public String mediaTypeString;
    public static final int BUFFER_SIZE = 2048;
    public OSSProgressCallback<T> progressListener;
    public T request;

    public OssRequestBody(InputStream inputStream, long contentLength, String mimeT,
                          OssRequestContext ossRequestContext){
        this.stream = inputStream;
        this.mediaTypeString = mimeT;
        this.contentLength = contentLength;
        this.progressListener = ossRequestContext.getCredentialProvider();
        this.request = (T) ossRequestContext.getRequest();
    }

    @Override
    public long contentLength() throws IOException {
        return this.contentLength;
    }

    @Override public MediaType contentType() {
        return MediaType.parse(mediaTypeString);
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        long uploadedSize = 0;
        Source source = Okio.source(stream);
        while (uploadedSize < contentLength) {
            // Never asks for more than remains: with contentLength 5000 the steps are 2048, 2048,
            // then 904.
            long readCount = Math.min(contentLength - uploadedSize, BUFFER_SIZE);
            long read = source.read(sink.buffer(), readCount);
            // A stream shorter than contentLength ends the copy early without an error.
            if (read == -1) {
                break;
            }
            uploadedSize += read;
            sink.flush();
            if (progressListener != null && uploadedSize != 0L) {
                progressListener.onProgress(request,uploadedSize,this.contentLength);
            }
        }
        // Closing the Okio source also closes stream, so the stream is used up after one write.
        if (source != null) {
            source.close();
        }
    }

}
