/*
 * Wraps the Baidu SpeechSynthesizer behind SessionReporter. Construction resolves the credentials,
 * sets them and the voice parameters from a SpeechConfig, initializes the engine and registers
 * this object as its listener. Playback and synthesis calls are forwarded only while the
 * synthesizer is set. release detaches the listener, releases the engine and clears the field, and
 * after that every forwarded call does nothing. Engine callbacks are logged, and errors, synthesis
 * start and synthesis finish are also passed on to ResultCallbacks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

public class SpeechSynthesizerWrapper implements SessionReporter, SpeechSynthesizerListener {

    /**
     * Tag for the Logger.log calls in this class.
     */
    public static final String TAG = "SQSpeechSynthesizer";
    /**
     * Set in initSynthesizer and cleared by release; null means the wrapper has been released.
     */
    public SpeechSynthesizer synthesizer;
    public SpeechConfig config;

    public SpeechSynthesizerWrapper(Context context) {
        // A default config leaves all three credentials empty, so they are read from the manifest
        // instead.
        this(context, new SpeechConfig());
    }

    public SpeechSynthesizerWrapper(Context context, SpeechConfig config) {
        this.config = config;
        // Passing the application context means the engine keeps no reference to a shorter-lived
        // context.
        initSynthesizer(context.getApplicationContext());
    }

    @Override
    public void synthesize(String text, String inMemorySynthesizerId) {
        if (null == synthesizer) {
            return;
        }
        synthesizer.synthesize(text, inMemorySynthesizerId);
    }

    @Override
    public void speak(String text) {
        if (null == synthesizer) {
            return;
        }
        // Only plain speak logs the text; the other entry points forward their calls without
        // logging.
        Logger.log(TAG, "speak::" + text);
        synthesizer.speak(text);
    }

    @Override
    public void speakWithUtteranceId(String text, String utteranceId) {
        if (null == synthesizer) {
            return;
        }
        // The utterance id is the value that comes back in the listener callbacks, which ties
        // those events to this text.
        synthesizer.speak(text, utteranceId);
    }

    @Override
    public void synthesizeText(String text) {
        if (null == synthesizer) {
            return;
        }
        synthesizer.synthesize(text);
    }

    /**
     * Requires synthesizer to be set, because it is not checked for null here. Every parameter is
     * set before initTts runs with the configured mode. The PCM encoding and rate are set only
     * when audioPcm is true, and otherwise the engine's own defaults apply.
     */
    public final void applyParams() {
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, SpeechConfig.getSpeaker(config));
        synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, SpeechConfig.getVolume(config));
        synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, SpeechConfig.getPitch(config));
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, SpeechConfig.getSpeed(config));

        if (SpeechConfig.isAudioPcm(config)) {
            synthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_PCM);
            synthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_PCM);
        }
        synthesizer.initTts(SpeechConfig.getTtsMode(config));
    }

    public final void initSynthesizer(Context context) {
        //初始化
        String appId = SpeechConfig.getAppId(config);
        String appKey = SpeechConfig.getAppKey(config);
        String secretKey = SpeechConfig.getSecret(config);

        // Each credential left empty in the config falls back to the manifest meta-data entry with
        // the matching key.
        if (TextUtils.isEmpty(appId)) {
            // Concatenating an empty string turns readValue's result into a String.
            appId = ManifestReader.readValue(context, "com.baidu.speech.APP_ID")
                + "";
        }
        if (TextUtils.isEmpty(appKey)) {
            appKey = ManifestReader.readString(context, "com.baidu.speech.API_KEY");
        }
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = ManifestReader.readString(context, "com.baidu.speech.SECRET_KEY");
        }
        Logger.print("语音合成鉴权检查::");
        // The credentials are checked before the engine instance is fetched or configured.
        AuthChecker.check(appId, appKey, secretKey);
        // 获取实例
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context.getApplicationContext());
        // 设置appId，appKey，secretKey
        synthesizer.setAppId(appId);
        synthesizer.setApiKey(appKey, secretKey);
        applyParams();
        synthesizer.setSpeechSynthesizerListener(this);
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        Logger.log(TAG, "onError:: " + utteranceId + ":" + speechError.description);
        // ResultCallbacks receives the error code and a text made of the utterance id and the
        // description.
        ResultCallbacks.notifyError(speechError.code, utteranceId + ":" + speechError.description);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        Logger.log(TAG, "onSpeechFinish:: " + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        Logger.log(TAG, "onSpeechProgressChanged:: " + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        Logger.log(TAG, "onSpeechStart:: " + utteranceId);
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress, int engineType) {
        //合成数据回调
        Logger.log(TAG, "onSynthesizeDataArrived:: " + utteranceId + " - " + progress + " - " + engineType);
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        Logger.log(TAG, "onSynthesizeFinish:: " + utteranceId);
        ResultCallbacks.notifySynthesizeFinish();
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        Logger.log(TAG, "onSynthesizeStart:: " + utteranceId);
        ResultCallbacks.notifySynthesizeStart();
    }

    @Override
    public void pause() {
        if (null == synthesizer) {
            return;
        }
        synthesizer.pause();
    }

    @Override
    public void release() {
        if (null != synthesizer) {
            // The listener is detached before release so no later callback reaches this object,
            // and the field is then nulled so every later call returns early.
            synthesizer.setSpeechSynthesizerListener(null);
            synthesizer.release();
            synthesizer = null;
        }
    }

    @Override
    public void resume() {
        if (null == synthesizer) {
            return;
        }
        synthesizer.resume();
    }

    @Override
    public void stop() {
        if (null == synthesizer) {
            return;
        }
        synthesizer.stop();
    }


    /**
     * 合成参数
     */
    public static class SpeechConfig {
        /**
         * Empty credentials make initSynthesizer read the manifest entries instead.
         */
        public String appId = "";
        public String appKey = "";
        public String secret = "";

        /**
         * Voice settings are kept as strings and passed to setParam unchanged. The defaults are
         * speaker 0, and pitch, volume and speed 5.
         */
        public String speaker = "0";
        public String pitch = "5";
        public String volume = "5";
        public String speed = "5";

        /**
         * The mode defaults to ONLINE and is passed to initTts.
         */
        public TtsMode ttsMode = TtsMode.ONLINE;
        /**
         * When true, applyParams also requests the PCM encoding and the PCM rate.
         */
        public boolean audioPcm = false;

        public SpeechConfig() {
        }

        /**
         * These static getters read fields of the given config, so a null config throws
         * NullPointerException.
         */
        public static String getAppId(SpeechConfig configure) {
            return configure.appId;
        }

        public static String getAppKey(SpeechConfig configure) {
            return configure.appKey;
        }

        public static String getSecret(SpeechConfig configure) {
            return configure.secret;
        }

        public static String getSpeaker(SpeechConfig configure) {
            return configure.speaker;
        }

        public static String getVolume(SpeechConfig configure) {
            return configure.volume;
        }

        public static String getPitch(SpeechConfig configure) {
            return configure.pitch;
        }

        public static String getSpeed(SpeechConfig configure) {
            return configure.speed;
        }

        public static boolean isAudioPcm(SpeechConfig configure) {
            return configure.audioPcm;
        }

        public static TtsMode getTtsMode(SpeechConfig configure) {
            return configure.ttsMode;
        }

        /**
         * Setters return this so calls can be chained. Values take effect only in initSynthesizer
         * or in a later applyParams call on a wrapper that uses this config.
         */
        public SpeechConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public SpeechConfig setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public SpeechConfig setAudioPcm(boolean audioPcm) {
            this.audioPcm = audioPcm;
            return this;
        }

        public SpeechConfig setPitch(String pitch) {
            this.pitch = pitch;
            return this;
        }

        public SpeechConfig setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public SpeechConfig setSpeaker(String speaker) {
            this.speaker = speaker;
            return this;
        }

        public SpeechConfig setSpeed(String speed) {
            this.speed = speed;
            return this;
        }

        public SpeechConfig setTtsMode(TtsMode ttsMode) {
            this.ttsMode = ttsMode;
            return this;
        }

        public SpeechConfig setVolume(String volume) {
            this.volume = volume;
            return this;
        }

        @Override
        public String toString() {
            return "Configure{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", secret='" + secret + '\'' +
                ", speaker='" + speaker + '\'' +
                ", pitch='" + pitch + '\'' +
                ", volume='" + volume + '\'' +
                ", speed='" + speed + '\'' +
                ", ttsMode=" + ttsMode +
                ", isAudioPCM=" + audioPcm +
                '}';
        }
    }

}
