/*
 * An OkHttp interceptor that caches GET and form POST response bodies for as long as the request's
 * tag header says, in milliseconds. The cache key is built from hashes of the URL and query or
 * form, and body, time and type are kept in AnalyticsHelper under that key and its suffixes. A
 * fresh entry is answered with a synthetic response, without calling the network. Otherwise the
 * control headers are stripped, the real call is made and a small successful result is stored.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CacheInterceptor implements Interceptor {
    public final String tagHeader = "sq_http_cache_tag";
    public final String tempHeader = "sq_http_cache_temp";
    public final String timeSuffix = "_time";
    public final String typeSuffix = "_type";

    public static Response buildResponse(String type, String url, String body) {
        return new Response.Builder()
                .request(new Request.Builder().url(url).build())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(MediaType.parse(type), body))
                .build();
    }

    /**
     * Returns null for a JSON body or a form-encoded body that isn't a FormBody, so that request
     * skips the cache. Pairs are joined with no separator: fields a=1 and b=2 give "a=1b=2". No
     * body, or another content type, gives "".
     */
    public final String encodeFormBody(Request request) {
        StringBuilder formEncode = new StringBuilder();
        RequestBody body = request.body();
        if (body != null) {
            if (body.contentType().toString().contains("x-www-form-urlencoded")) {
                if (!(body instanceof FormBody)) return null;
                FormBody formBody = (FormBody) body;
                for (int i = 0, l = formBody.size(); i < l; ++i) {
                    formEncode.append(formBody.name(i));
                    formEncode.append("=");
                    formEncode.append(formBody.value(i));
                }
            } else if (body.contentType().toString().contains("json")) {
                return null;
            }
        }
        return formEncode.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String time = request.header(tagHeader);
        String temp = request.header(tempHeader);
        if (temp == null)
            temp = "";
        // Quotes are stripped from the header value, so "60000" in quotes reads as 60000; an empty
        // or missing value is passed through unchanged.
        long cacheDuration = NumberParser.parseLong(TextUtils.isEmpty(time) ? time : time.replaceAll("\"", ""));
        // A duration of zero or less turns caching off for this request.
        if (cacheDuration <= 0) {
            return chain.proceed(request);
        }
        String url = request.url().toString(), time_key;
        String method = request.method();
        String hash_url = null;
        String hash_form = "";
        String cacheKey = null;
        if ("GET".equalsIgnoreCase(method)) {
            String[] split = url.split("\\?");
            hash_url = String.valueOf(split[0].hashCode());
            cacheKey = hash_url;
            if (split.length == 2) {
                hash_form = String.valueOf(split[1].hashCode());
                cacheKey += "_" + hash_form;
            } else {
                cacheKey += "_";
            }

        } else if ("POST".equalsIgnoreCase(method)) {
            String body = encodeFormBody(request);
            if (body == null) return chain.proceed(request);
            hash_url = String.valueOf(url.hashCode());
            // An empty form gives the key hash(url) + "_"; otherwise the body hash follows the
            // underscore.
            cacheKey = hash_url + "_" + (body.length() == 0 ? "" : body.hashCode());
        }
        time_key = cacheKey + timeSuffix;
        long savedAt = AnalyticsHelper.getLong(time_key);
        // serve the stored body while it is younger than the duration from the tag header
        if (System.currentTimeMillis() - savedAt < cacheDuration) {
            String entity = AnalyticsHelper.getString(cacheKey);
            if (!TextUtils.isEmpty(entity)) {
                // The stored type is only the top-level media type, for example "application" for
                // "application/json".
                return buildResponse(AnalyticsHelper.getString(cacheKey + typeSuffix), url, entity);
            }
        }
        // The control headers are removed so they are not sent upstream.
        request = request.newBuilder()
                .removeHeader(tagHeader)
                .removeHeader(tempHeader)
                .build();
        Response response = chain.proceed(request);
        MediaType contentType = response.body().contentType();
        // Reads the whole body, which also closes the real body.
        String entity = response.body().string();
        // The old entry is dropped first, so a response too large to store leaves no stale body
        // behind. Only successful responses shorter than 100 KiB (102400 characters) are
        // stored.
        AnalyticsHelper.remove(cacheKey);
        if (response.isSuccessful() && entity.length() < 1024 * 100) {
            AnalyticsHelper.putString(cacheKey, entity);
            AnalyticsHelper.putLong(cacheKey + timeSuffix, System.currentTimeMillis());
            AnalyticsHelper.putString(cacheKey + typeSuffix, contentType == null ? "" : contentType.type());
            if (!TextUtils.isEmpty(temp)) {
                // The URL hash is recorded under the key named by the temp header.
                AnalyticsHelper.putString(temp, hash_url);
            }
        }
        // The body has already been consumed, so a new response is built; it always reports 200
        // "OK", and the real status and headers are not carried over.
        return buildResponse(contentType == null ? "" : contentType.toString(), url, entity);
    }
}
