/*
 * Runs wake-word detection through a speech EventManager. start() creates a "wp" manager and
 * builds parameters from WakeupConfig, falling back to manifest meta-data for empty credentials.
 * It sends "wp.start" with those parameters as JSON, then registers this object as the listener.
 * onEvent handles only "wp.data" events and reports either a wakeup or error 3001 through
 * ResultCallbacks. stop() sends "wp.stop", and release() clears the context and unregisters the
 * listener. Both do nothing to the manager if start() never ran.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class WakeupRecognizer implements WakeupEngine, EventListener {
    public static final String TAG = "SQSpeechWakeupRecog";
    public Context context;
    public EventManager eventManager;
    /**
     * Supplies credentials and the volume flag. Any credential left as an empty string is replaced
     * from the manifest in buildParams.
     */
    public WakeupConfig config;

    public WakeupRecognizer(Context context) {
        this(context, new WakeupConfig());
    }

    public WakeupRecognizer(Context context, WakeupConfig config) {
        // Keeps the application context rather than the one passed in. It throws if context is
        // null.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    /**
     * Holder for wake-up settings. Its setters return this so calls can be chained, e.g. new
     * WakeupConfig().setAppId(a).setApiKey(k). Its static getters read the fields of a given
     * instance.
     */
    public static class WakeupConfig {
        public String appId = "";
        public String apiKey = "";
        public String secretKey = "";

        public boolean acceptAudioVolume = false;

        public static String getAppId(WakeupConfig config) {
            return config.appId;
        }

        public static String getApiKey(WakeupConfig config) {
            return config.apiKey;
        }

        public static String getSecretKey(WakeupConfig config) {
            return config.secretKey;
        }

        public static boolean isAcceptAudioVolume(WakeupConfig config) {
            return config.acceptAudioVolume;
        }

        public WakeupConfig setAcceptAudioVolume(boolean acceptAudioVolume) {
            this.acceptAudioVolume = acceptAudioVolume;
            return this;
        }

        public WakeupConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WakeupConfig setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public WakeupConfig setSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }
    }

    /**
     * Resolves the three credentials, runs the auth check on the resolved values, then returns
     * five entries. These are the credentials, the volume flag and the keyword file path, and
     * start() serialises them to JSON.
     */
    public final Map<String, Object> buildParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        String appId = WakeupConfig.getAppId(config);
        String apikey = WakeupConfig.getApiKey(config);
        String secretKey = WakeupConfig.getSecretKey(config);

        // Fall back to the values declared in the manifest meta-data
        if (TextUtils.isEmpty(appId)) {
            // Concatenating with "" turns the meta value, whatever its type, into a String. For
            // example, a numeric value 12345 becomes "12345".
            appId = "" + ManifestReader.readMetaValue(context, "com.baidu.speech.APP_ID");
        }
        if (TextUtils.isEmpty(apikey)) {
            apikey = ManifestReader.readMetaString(context, "com.baidu.speech.API_KEY");
        }
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = ManifestReader.readMetaString(context, "com.baidu.speech.SECRET_KEY");
        }

        Logger.log("语音唤醒鉴权检查::");
        // The check runs after the manifest fallback, so it sees the values that are actually
        // sent.
        AuthChecker.check(appId, apikey, secretKey);

        params.put("appid", appId);
        params.put("key", apikey);
        params.put("secret", secretKey);
        params.put("accept-audio-volume", WakeupConfig.isAcceptAudioVolume(config));
        params.put("kws-file", "assets:///" + "WakeUp.bin");
        return params;
    }


    /**
     * Logs every event, but only "wp.data" triggers a callback. Other event names fall through the
     * switch with no effect.
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        Logger.logTagged(TAG, "onEvent---->>:: " + name + " - " + params + " - " + data + " - " + offset + " - " + length);
        switch (name) {
            case "wp.data":
                try {
                    // optString yields an empty string when "word" is absent. The word is only
                    // logged, and a wakeup is reported whatever its value. Malformed JSON goes to
                    // the catch block and becomes error 3001 with the exception message.
                    String word = new JSONObject(params).optString("word");
                    Logger.logTagged(TAG, "唤醒词---->>> " + word);
                    //唤醒成功
                    ResultCallbacks.onWakeup();
                } catch (Exception e) {
                    e.printStackTrace();
                    ResultCallbacks.onError(3001, e.getLocalizedMessage());
                }
                break;
        }
    }

    @Override
    public void release() {
        // The context is cleared even when no manager exists. Release does not send "wp.stop";
        // that happens only in stop().
        context = null;
        if (eventManager == null) return;
        eventManager.unregisterListener(this);
    }

    @Override
    public void start() {
        eventManager = EventManagerFactory.create(context, "wp");
        // buildParams runs outside the try, so failures there propagate to the caller. Failures
        // from send or registerListener are swallowed silently.
        Map<String, Object> params = buildParams();
        String json = new JSONObject(params).toString();
        try {
            eventManager.send("wp.start", json, null, 0, 0);
            // The listener is registered only after the start command has been sent.
            eventManager.registerListener(this);
        } catch (Exception e) {
        }
    }


    @Override
    public void stop(boolean ignored) {
        // The boolean argument is not read. Before start() there is no manager, so the call
        // returns without effect.
        if (eventManager == null) return;
        eventManager.send("wp.stop", "{}", null, 0, 0);
    }

}
