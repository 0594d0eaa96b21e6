/*
 * Builds and starts a speech engine once microphone permission is confirmed. The recognizer,
 * synthesizer and wakeup recognizer are each taken from the session config when it supplies one;
 * otherwise a default instance is built with a fresh config. The finished SpeechEngineConfig and
 * the callback are then passed to ResultCallbacks.init.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;

/**
 *
 * 百度语音识别加载器
 */
public class BaiduSpeechLoader implements SpeechEngineLoader {

    public static final String TAG = "BaiduSpeechLoader";

    @Override
    public void load(Context context, SessionConfig sessionConfig, LoadCallback callback) {
        // Without RECORD_AUDIO, it reports error code 1 and builds nothing; with a null callback
        // the failure is silent.
        if (!PermissionUtil.hasAllPermissions(context, Collections.singletonList("android.permission.RECORD_AUDIO"))) {
            if (callback != null) {
                callback.onError(1, "请在应用中打开相关权限授权:: Manifest.permission.RECORD_AUDIO");
            }
        } else {
            SpeechEngineConfig engineConfig = new SpeechEngineConfig.Builder().setEnabled(sessionConfig.isEnabled()).build();
            if (sessionConfig.getRecognizer() != null) {
                engineConfig.setRecognizer(sessionConfig.getRecognizer());
            } else {
                SpeechAsrRecognizerImpl.RecognizerConfig recognizerConfig = new SpeechAsrRecognizerImpl.RecognizerConfig();
                engineConfig.setRecognizer(new SpeechAsrRecognizerImpl(context, recognizerConfig));
                // A retry count of exactly 1 selects pid 1737, and any other count selects 1537;
                // the pid is set on the config object after it has been handed to the recognizer.
                if (sessionConfig.getRetryCount() == 1) {
                    recognizerConfig.setPid(1737);
                } else {
                    recognizerConfig.setPid(1537);
                }
            }
            if (sessionConfig.getSynthesizer() != null) {
                engineConfig.setSynthesizer(sessionConfig.getSynthesizer());
            } else {
                SpeechSynthesizerWrapper.SpeechConfig speechConfig = new SpeechSynthesizerWrapper.SpeechConfig();
                engineConfig.setSynthesizer(new SpeechSynthesizerWrapper(context, speechConfig));
            }
            if(sessionConfig.getWakeupRecognizer() != null){
                engineConfig.setWakeupRecognizer(sessionConfig.getWakeupRecognizer());
            }else{
                WakeupRecognizer.WakeupConfig wakeupConfig = new WakeupRecognizer.WakeupConfig();
                engineConfig.setWakeupRecognizer(new WakeupRecognizer(context,wakeupConfig));
            }
            ResultCallbacks.init(context, engineConfig, callback);
        }
    }
}
