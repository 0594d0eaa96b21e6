/*
 * Builds an OkHttp form body from the map, sends it on the calling thread through one shared
 * client and hands back the body text.
 */
package unnamed;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking form POST used by TBoxHelper.saveTBoxSet: returns the response body, or null when the
 * call fails or the server does not answer 2xx.
 */
public class HttpClient {
    /**
     * One static client for all calls, so its connection pool is reused.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static String postForm(String url, Headers headers, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key or value are left out; a null map sends an empty form.
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        if (headers != null) {
            // headers replaces every header on the builder with the given set.
            request.headers(headers);
        }
        // Runs on the calling thread, so on Android it must be off the main thread;
        // try-with-resources closes the response and frees its connection.
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // string() reads the whole body into memory.
            return response.body().string();
        } catch (Exception e) {
            // Network and read errors give null, the same as a non-2xx answer.
            return null;
        }
    }
}
