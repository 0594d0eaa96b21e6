/*
 * Builds JSON requests through the shared ApiClientHolder: token and session calls target a fixed
 * root URL, while order, form and menu calls use the default API. Each method attaches an empty
 * start handler and returns the request to the caller.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * Used to handle Api calls to WeChat
 */
public class WeChatApi extends BaseModel {

    private static final String ROOT_URL = "https://api.weixin.qq.com/";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Exchanges a login code for session data using the fixed app credentials and the OAuth grant
     * type authorization_code.
     */
    public Request2<JsonObject> getSessionByCode(String code) {
        return ApiClientHolder.getInstance().getApiForUrl(ROOT_URL)
                .requestAccessToken(APP_ID, SECRET, code, "authorization_code")
                .doOnStart(jsonResponse -> {});
    }

    public Request2<JsonObject> getTokenFor(String appId, String password) {
        return ApiClientHolder.getInstance().getApiForUrl(ROOT_URL)
                .requestToken(appId, password)
                .doOnStart(jsonResponse -> {});
    }

    public Request2<JsonObject> postForm(String orderId, String key, String mch_id, String appId) {
        // Arguments reach postForm in a different order from this method's parameters: key,
        // mch_id, appId, then orderId.
        return ApiClientHolder.getInstance().getDefaultApi().postForm(key, mch_id, appId, orderId)
                .doOnStart(jsonResponse -> {});
    }

    public Request2<JsonObject> queryOrder(String orderId) {
        return ApiClientHolder.getInstance().getDefaultApi().queryOrder(orderId)
                .doOnStart(jsonResponse -> {});
    }

    public Request2<JsonObject> fetchMenu(String path) {
        return ApiClientHolder.getInstance().getDefaultApi().fetchMenu(path)
                .doOnStart(jsonResponse -> {});
    }
}
