/*
 * Bridges calls from page JavaScript in a WebView to the rest of the app: each
 * @JavascriptInterface method logs what it received and posts a MessageEvent on the default
 * EventBus, tagged with its own event code and carrying the argument if there is one. Subscribers
 * elsewhere react to those events. The methods keep no state and touch no views, so they can be
 * called in any order.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.pelnorex.thinkride.util.LogWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：webView调用分类
 */
public class AndroidJsInterface {
    //摩托车型号
    @JavascriptInterface
    public void onMotorModel(String motorModel) {
        LogWrapper.e("AndroidJsInterface", "摩托车型号:: " + motorModel);
        EventBus.getDefault().post(new MessageEvent(305, motorModel));
    }

    /**
     * 返回图片地址
     */
    @JavascriptInterface
    public void onPictureSave(final String imageUrl) {
        LogWrapper.e("AndroidJsInterface", "返回图片地址:: " + imageUrl);
        EventBus.getDefault().post(new MessageEvent(308, imageUrl));
    }

    //解析商品id并发送事件
    @JavascriptInterface
    public void onProduct(String json) {
        LogWrapper.e("AndroidJsInterface", "onProduct:: " + json);
        try {
            // optString gives an empty string when "id" is absent, so the emptiness check skips
            // posting. The id arrives as a string: {"id":"12"} posts the int 12. Malformed JSON
            // goes to the catch and posts nothing.
            JSONObject jsonObject = new JSONObject(json);
            String id = jsonObject.optString("id");
            if (!TextUtils.isEmpty(id)) {
                int productId = Integer.parseInt(id);
                EventBus.getDefault().post(new MessageEvent(424, productId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网页视频
     */
    @JavascriptInterface
    public void onVideoCallback(String videoCallback) {
        LogWrapper.e("AndroidJsInterface", "网页视频:: " + videoCallback);
        EventBus.getDefault().post(new MessageEvent(434, videoCallback));
    }

    //网页横竖屏视频
    @JavascriptInterface
    public void serviceQuestionVideoMode(int type) {
        LogWrapper.e("AndroidJsInterface", "网页横竖屏视频:: " + type);
        EventBus.getDefault().post(new MessageEvent(439, type));
    }

    //售后服务反馈
    @JavascriptInterface
    public void serviceWebViewAfterSale() {
        LogWrapper.e("AndroidJsInterface", "售后服务反馈:: ");
        EventBus.getDefault().post(new MessageEvent(438));
    }


}
