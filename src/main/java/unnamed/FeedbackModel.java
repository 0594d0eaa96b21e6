/*
 * Two pass-through requests on ApiClientHolder's default API; the class keeps no state and adds no
 * checks.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * The feedback screen's requests: the upload credentials for its pictures and logs
 * (api/get_oss_secret) and the feedback itself (v2/feedback).
 */
public class FeedbackModel extends BaseModel {

    /**
     * Passes token and purpose on unchanged and returns whatever request the API builds.
     */
    public Request2<JsonObject> getOssSecret(String token, String purpose) {
        return ApiClientHolder.getInstance().getDefaultApi().getOssSecret(token, purpose);
    }

    /**
     * The eleven arguments reach the API in this same order, so a new field has to be added to
     * both signatures.
     */
    public Request2<JsonObject> submitFeedback(String token, String type, String content, long time, String image,
                                               String mobileBrand, String mobileModel, String systemVersion,
                                               String appName, String appVersion, String appAuthorize) {
        return ApiClientHolder.getInstance().getDefaultApi().submitFeedback(token, type, content, time, image,
                mobileBrand, mobileModel, systemVersion, appName, appVersion, appAuthorize);
    }
}
