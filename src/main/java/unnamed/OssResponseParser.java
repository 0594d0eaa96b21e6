/*
 * Turns an OSS HTTP response into a result object whose class comes from the subclass's generic
 * type argument. parse creates that class, fills in the request id, status code, headers and CRC
 * values, then hands the partly filled result to the subclass's parseBody, which returns the final
 * object. Any failure is logged and rethrown as IOException. The response is closed afterwards
 * unless shouldClose is overridden to return false.
 */
package unnamed;

import com.alibaba.sdk.android.oss.common.utils.CaseInsensitiveHashMap;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.zip.CheckedInputStream;

import okhttp3.Headers;
import okhttp3.Response;
import com.alibaba.sdk.android.oss.internal.ResponseParser;
import com.alibaba.sdk.android.oss.internal.ResponseMessage;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.common.OSSLog;

/**
 * Parses a response into the result type given as the generic type argument of the child class.
 */
public abstract class OssResponseParser<T extends OSSResult> implements ResponseParser {

    /**
     * Closes the response and discards any exception, so cleanup in parse never masks the original
     * error.
     */
    public static void closeQuietly(ResponseMessage response) {
        try
        {
            response.close();
        }
        catch (Exception e)
        {
            // do nothing
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parse(ResponseMessage response) throws IOException {
        T result = null;

        try {
            // Works only when the concrete subclass extends this class directly with a concrete
            // type argument; otherwise the cast throws and parse reports it as an IOException.
            Type superclass = getClass().getGenericSuperclass();
            // Get the generic type.
            Type type = ((ParameterizedType)superclass).getActualTypeArguments()[0];
            Class<T> cl = (Class<T>) type;
            // Needs an accessible no-argument constructor on the result class.
            result = cl.newInstance();
            if (result != null) {
                // set request id
                result.setRequestId(response.getHeaders().get("x-oss-request-id"));
                result.setStatusCode(response.getStatusCode());
                result.setResponseHeader(parseHeaders(response.getResponse()));
                applyChecksums(result, response);
                result = parseBody(response, result);
            }
        } catch (Exception e) {
            IOException exception = new IOException(e.getMessage(), e);
            e.printStackTrace();
            OSSLog.logThrowable2Local(e);
            throw exception;
        } finally {
            if (shouldClose()) {
                closeQuietly(response);
            }
        }
        return result;
    }


    public boolean shouldClose() {
        return true;
    }

    /**
     * Copies every header name and value into a map whose lookups ignore letter case.
     */
    public final CaseInsensitiveHashMap<String, String> parseHeaders(Response response ) {
        CaseInsensitiveHashMap<String, String> headers = new CaseInsensitiveHashMap<>();
        Headers respHeaders = response.headers();
        for (int i = 0; i < respHeaders.size(); i++) {
            headers.put(respHeaders.name(i), respHeaders.value(i));
        }
        return headers;
    }

    public <Result extends OSSResult> void applyChecksums(Result result, ResponseMessage response) {

        InputStream inputStream = response.getContent();
        // The client CRC is the checksum over whatever the checked stream has read at this point,
        // before parseBody runs.
        if (inputStream != null && inputStream instanceof CheckedInputStream) {
            result.setClientCRC(((CheckedInputStream)inputStream).getChecksum().getValue());
        }
        // The header holds an unsigned decimal; longValue keeps the low 64 bits, so a value above
        // Long.MAX_VALUE comes back as a negative long with the same bits.
        String remoteCrc64ecma = response.getHeaders().get("x-oss-hash-crc64ecma");
        if (remoteCrc64ecma != null) {
            result.setServerCRC(new BigInteger(remoteCrc64ecma).longValue());
        }
    }

    public abstract T parseBody(ResponseMessage response, T result) throws Exception;
}
