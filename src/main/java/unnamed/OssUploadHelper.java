/*
 * Sends an uploaded log's URL and the device version to the server at serverUrl, using the user's
 * token.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;

import io.reactivex.schedulers.Schedulers;

/** Tells the server where an uploaded upgrade log is (its URL, with the device's version). */
public class OssUploadHelper {

    public static void reportUpload(String serverUrl, String token, String deviceVersion, String url) {
        // The request runs on the IO scheduler; with no observeOn, both handlers also run there,
        // and each outcome is only logged.
        ApiClientHolder.getInstance().getApiForUrl(serverUrl)
                .reportLogUrl(token, deviceVersion, url)
                .subscribeOn(Schedulers.io())
                .subscribe(json -> LogWrapper.e("OssUploadHelper", "log url reported: " + json),
                        error -> LogWrapper.e("OssUploadHelper", "log url report failed: " + error));
    }
}
