/*
 * Wraps a speech-recognition engine client. The constructor builds the engine with timeouts from a
 * RecognizerConfig; start assembles credentials and options into a parameter map, checks them and
 * starts the engine; handleMessage turns engine messages into ResultCallbacks calls. Credentials
 * left empty in the config are read from manifest meta-data. stop and cancel report onFinish only
 * when called from a callback, and release should come last, since it sets client to null. The
 * nested RecognizerConfig is a fluent settings holder read through static getters.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class SpeechAsrRecognizerImpl implements Recognizer, Handler.Callback, ControlCallback {

    public static final String TAG = "SpeechAsrRecognizerImpl";

    /**
     * 语音识别引擎客户端API
     * 1.初始化
     * 2.启动语音识别
     * 3.停止语音识别
     * 4.取消本次语音识别
     * 5.释放引擎
     *
     * @see AsrEngine
     */
    public AsrEngine client;

    /**
     * 语音识别的设置
     *
     * @see RecognizerConfig
     */
    public RecognizerConfig config;

    /**
     * 上下文 context
     */
    public Context context;

    public SpeechAsrRecognizerImpl(Context context) {
        // Uses an all-default config, so credentials come from the manifest and auto start is off.
        this(context, new RecognizerConfig());
    }

    /**
     * config must not be null, because the timeout getters dereference it before anything else.
     */
    public SpeechAsrRecognizerImpl(Context applicationContext, RecognizerConfig config) {
        this.context = applicationContext.getApplicationContext();
        // 初始化 语音识别引擎
        AsrParamsBuilder paramsBuilder = new AsrParamsBuilder(this);
        // 设置连接超时间时长 单位毫秒
        paramsBuilder.setConnectTimeout(RecognizerConfig.getConnectTimeout(config));
        // 设置返回数据超时时长
        paramsBuilder.setResponseTimeout(RecognizerConfig.getResponseTimeout(config));
        // The engine is built from the config argument directly, and this.config is assigned only
        // afterwards.
        client = new AsrEngine(this.context, paramsBuilder);
        this.config = config;

        // This must run after config is stored, because with autoStart set, sendParams reads slot
        // data from this.config.
        autoStartIfEnabled(this.context);
    }

    /**
     * 构建 语音识别sdk初始化参数
     *
     * @see AuthChecker
     */
    public final Map<String, Object> buildConfigParams() {
        Map<String, Object> params = new HashMap<>();

        // Credentials default to empty strings, so each one falls back to manifest meta-data
        // unless a setter gave it a value.
        String appId = RecognizerConfig.getAppId(config);
        String apiKey = RecognizerConfig.getApiKey(config);
        String secretKey = RecognizerConfig.getSecretKey(config);
        if (TextUtils.isEmpty(appId)) {
            // Concatenating with an empty string turns the meta-data value into a String.
            appId = ManifestReader.getMetaData(context, "com.baidu.speech.APP_ID") + "";
        }
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = ManifestReader.getMetaString(context, "com.baidu.speech.API_KEY");
        }
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = ManifestReader.getMetaString(context, "com.baidu.speech.SECRET_KEY");
        }

        // 语音识别-鉴权验证
        Logger.log("语音识别鉴权检查::");
        // The resolved credentials are checked before they are put into the map.
        AuthChecker.check(appId, apiKey, secretKey);

        params.put("appid", appId);
        params.put("key", apiKey);
        params.put("secret", secretKey);
        // With defaults, punctuation is disabled, volume and audio-data callbacks are off, and nlu
        // is "disable".
        params.put("disable-punctuation", RecognizerConfig.isPunctuationDisabled(config));
        params.put("accept-audio-volume", RecognizerConfig.isVolumeEnabled(config));
        params.put("accept-audio-data", RecognizerConfig.isAudioDataEnabled(config));
        params.put("nlu", RecognizerConfig.getNlu(config));

        // 语音识别训练模型 pid，仅在大于0时传入
        if (RecognizerConfig.getPid(config) > 0) {
            // pid is sent only when positive, so the default 1537 is sent while setPid(0) leaves
            // the key out.
            params.put("pid", RecognizerConfig.getPid(config));
            Logger.info(TAG, "语音识别训练模型 pid :: " + RecognizerConfig.getPid(config));
        }
        return params;
    }

    /**
     * 构建 语音识别sdk参数
     */
    public final Map<String, Object> buildDecoderParams() {
        Map<String, Object> params = new HashMap<>();
        // The decoder mode is fixed at 2; slot entries use other keys, so putAll adds to the map
        // without overwriting it.
        params.put("decoder", 2);
        params.putAll(buildSlotParams());
        return params;
    }

    /**
     * 构建检测词的类型
     */
    public final Map<String, Object> buildSlotParams() {
        Map<String, Object> params = new HashMap<>();
        try {
            // slot-data is null by default, which yields an empty map.
            if (!TextUtils.isEmpty(RecognizerConfig.getSlotData(config))) {
                params.put("slot-data", RecognizerConfig.getSlotData(config));
            }
        } catch (Exception e) {
            // A failure is printed and swallowed, and the entries gathered so far are still
            // returned.
            e.printStackTrace();
        }

        return params;
    }

    /**
     * 取消 本次语音识别
     */
    @Override
    public void cancel(boolean fromCallback) {
        // The engine is cancelled first, and onFinish is reported only when fromCallback is true.
        client.cancel();
        Logger.print("handleMessage---->>> cancel - " + fromCallback);
        if (fromCallback) {
            ResultCallbacks.onFinish();
        }
    }

    public void sendParams() {
        // Only decoder and slot parameters are sent, not the credentials from buildConfigParams.
        Map<String, Object> params = buildDecoderParams();
        client.send(params);
    }

    /**
     * 自动启动
     */
    public final void autoStartIfEnabled(final Context context) {

        // 自动启动 默认false
        if (RecognizerConfig.isAutoStart(config)) {
            // This runs from the constructor when autoStart is set, before start is ever called.
            sendParams();
        }
    }

    /**
     * 语音识别 结果回调 处理
     */
    @Override
    public boolean handleMessage(@NonNull Message message) {
        // A message without an object is consumed as handled, with no callback.
        if (message.obj == null) {
            return true;
        }
        Logger.debug(TAG, "message id = " + message.arg1);

        // arg2 selects the result kind, and each matching branch returns true; WHAT_EXIT is tested
        // on what, and only when arg2 matches none of these kinds.
        if (message.arg2 == AsrEngine.PARTIAL) {
            String out = message.obj.toString();
            Logger.debug(TAG, "识别结果--->> " + out);
            ResultCallbacks.onPartialResult(out);
            return true;

        } else if (message.arg2 == AsrEngine.FINAL) {
            String out = message.obj.toString();
            Logger.debug(TAG, "识别结果--->> " + out);
            ResultCallbacks.onResult(out);
            return true;

        } else if (message.arg2 == AsrEngine.ERROR) {
            // This branch casts obj to String, so error messages must carry a String; it reports
            // code 1001.
            ResultCallbacks.onError(1001, (String) message.obj);
            return true;

        } else if (message.arg2 == AsrEngine.TIMEOUT) {          // 语音识别超时
            String out = message.obj.toString();
            Logger.info(TAG, "asr.timeout识别超时处理:: " + out);
            // 停止识别
            stop(false);
            ResultCallbacks.onError(1002, out);
            return true;

        } else if (message.what == AsrEngine.WHAT_EXIT) {
            Logger.print("handleMessage---->>> " + message.what + " - " + message.obj);
            ResultCallbacks.onFinish();
        }
        // Exit and unknown messages return false, so the Handler also runs its own handleMessage.
        return false;

    }

    @Override
    public void release() {
        // Afterwards context and client are null, and start, stop, cancel and sendParams use
        // client without a check.
        context = null;
        if (client != null) {
            client.release();
            client = null;
        }
    }

    /**
     * 开始 语音识别
     *
     */
    @Override
    public void start() {
        // This runs the auth check and resolves manifest fallbacks before the engine starts.
        Map<String, Object> params = buildConfigParams();
        // 日志中不输出密钥
        Map<String, Object> loggedParams = new HashMap<>(params);
        // Only the copy loses key and secret; params still carries them into prepare and
        // client.start.
        loggedParams.remove("key");
        loggedParams.remove("secret");
        Logger.debug(TAG, "设置语音识别输入参数：" + loggedParams);
        // prepare receives the autoStart flag and the full parameter map before the engine starts.
        AuthChecker.prepare(context, RecognizerConfig.isAutoStart(config), params);
        client.start(params);
        // onStart fires right after client.start is called.
        ResultCallbacks.onStart();
    }

    /**
     * 停止 语音识别
     */
    @Override
    public void stop(boolean fromCallback) {
        // Same rule as cancel: onFinish fires only when fromCallback is true.
        client.stop();
        Logger.print("handleMessage---->>> stop - " + fromCallback);
        if (fromCallback) {
            ResultCallbacks.onFinish();
        }
    }


    /**
     * Setters return this for chaining, and the outer class reads fields only through the static
     * getters, which need a non-null config.
     */
    public static class RecognizerConfig {

        public String appId = "";
        public String apiKey = "";
        public String secretKey = "";
        public int pid = 1537;
        public String slotData;

        public RecognizerConfig setAudioDataEnabled(boolean audioDataEnabled) {
            this.audioDataEnabled = audioDataEnabled;
            return this;
        }

        public RecognizerConfig setVolumeEnabled(boolean volumeEnabled) {
            this.volumeEnabled = volumeEnabled;
            return this;
        }

        public final int decoder = 2;

        /**
         * 连接超时
         */
        public int connectTimeout = 2000;
        /**
         * 返回数据超时时间
         */
        public int responseTimeout = 10000;

        /**
         * 禁用标点 默认true
         */
        public boolean punctuationDisabled = true;

        /**
         * 音量回调数据 默认false
         */
        public boolean volumeEnabled = false;


        public boolean audioDataEnabled = false;

        /**
         * 自动启动 默认false
         */
        public boolean autoStart = false;

        /**
         * 语义解析 默认 "disable"
         */
        public String nlu = "disable";

        public RecognizerConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public RecognizerConfig setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public RecognizerConfig setResponseTimeout(int responseTimeout) {
            this.responseTimeout = responseTimeout;
            return this;
        }

        public RecognizerConfig setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public RecognizerConfig setPunctuationDisabled(boolean punctuationDisabled) {
            this.punctuationDisabled = punctuationDisabled;
            return this;
        }

        public RecognizerConfig setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public RecognizerConfig setNlu(String nlu) {
            this.nlu = nlu;
            return this;
        }

        public static int getConnectTimeout(RecognizerConfig config) {
            return config.connectTimeout;
        }


        public static int getResponseTimeout(RecognizerConfig config) {
            return config.responseTimeout;
        }

        public static String getNlu(RecognizerConfig config) {
            return config.nlu;

        }


        public static int getPid(RecognizerConfig config) {
            return config.pid;
        }

        public static boolean isAutoStart(RecognizerConfig config) {
            return config.autoStart;
        }

        public static String getSlotData(RecognizerConfig config) {
            return config.slotData;
        }

        public static String getAppId(RecognizerConfig config) {
            return config.appId;
        }

        public static String getApiKey(RecognizerConfig config) {
            return config.apiKey;
        }

        public static String getSecretKey(RecognizerConfig config) {
            return config.secretKey;
        }

        public static boolean isPunctuationDisabled(RecognizerConfig config) {
            return config.punctuationDisabled;
        }

        public static boolean isVolumeEnabled(RecognizerConfig config) {
            return config.volumeEnabled;
        }

        public static boolean isAudioDataEnabled(RecognizerConfig config) {
            return config.audioDataEnabled;
        }

        public RecognizerConfig setSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public RecognizerConfig setPid(int pid) {
            this.pid = pid;
            return this;
        }

        public RecognizerConfig setSlotData(String slotData) {
            this.slotData = slotData;
            return this;
        }
    }
}
