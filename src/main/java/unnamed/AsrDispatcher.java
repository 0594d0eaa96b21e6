/*
 * Receives speech-recognition callbacks, tracks whether a recognition is running, and relays each
 * callback to AsrEvents. onStart sets the state to ASR and mutes the music stream. onResult and
 * onError set it back to NONE, unmute, end recognition and post the outcome; a result is also
 * parsed into an intent when a parser is set. isAsrActive and checkRecordPermission read the
 * shared volatile state.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import androidx.core.content.ContextCompat;

/**
 * 消息分发的处理类
 */
public class AsrDispatcher implements AsrListener {

    public static final String TAG = "MessageDispatcherImpl";

    public static final boolean DEBUG = true;

    public Application application;
    public SpeechIntentParser resultProcessor;
    /**
     * Volatile, so a state written in one callback is seen by isAsrActive on any thread; it stays
     * NONE until onStart runs.
     */
    public volatile AsrState state = AsrState.NONE;
    public final AudioManager audioManager;

    public enum AsrState {
        /**
         * 空闲
         */
        NONE,
        /**
         * 等待语音输入
         */
        ASR
    }

    public AsrDispatcher(Application application, SpeechIntentParser resultProcessor) {
        this.application = application;
        this.resultProcessor = resultProcessor;
        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onError(AsrError error) {
        Logger.error(TAG, "---->>> onAsrError " + error.getCode() + " - " + error.getMessage());
        // The state is NONE before any event is posted, so a handler that calls isAsrActive
        // already sees false.
        state = AsrState.NONE;
        muteSystemAudio(2);
        AsrEvents.endRecognition();
        AsrEvents.postError(error);

    }

    @Override
    public void onResult(String result) {
        Logger.info(TAG, "---->>> onAsrResult " + result);
        state = AsrState.NONE;
        muteSystemAudio(2);
        AsrEvents.endRecognition();
        // The raw text is posted before the parsed intent; with no parser, only the text and the
        // end event go out.
        AsrEvents.postResult(result);
        if (resultProcessor != null) {
            AsrEvents.postIntent(resultProcessor.parse(getContext(), result));
        }
    }




    public void requestAudioFocusIfRecording() {
        // Focus is requested only when the AudioManager reports at least one active recording; a
        // null or empty list means no request. No focus-change listener is passed.
        if (audioManager.getActiveRecordingConfigurations() != null && audioManager.getActiveRecordingConfigurations().size() > 0) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
        }
    }

    @Override
    public void onPartialResult(String partialResult) {
        Logger.info(TAG, "---->>> onAsrPartial " + partialResult);
        AsrEvents.postPartial(partialResult);
    }

    @Override
    public void onFinish() {
        Logger.info(TAG, "---->>> onAsrFinish ");
        // Unlike onResult and onError, this only resets the state; it neither unmutes nor ends
        // recognition.
        state = AsrState.NONE;
        AsrEvents.postFinish();
    }

    public final Context getContext() {
        return application;
    }


    public boolean isAsrActive() {
        return state == AsrState.ASR;
    }


    @Override
    public void onStart() {
        Logger.info(TAG, "---->>> onAsrStart ");
        state = AsrState.ASR;
        muteSystemAudio(1);
        AsrEvents.postStart();
    }


    // 1：开始识别时静音，2：结束时恢复，3：两者都通知
    public void muteSystemAudio(@CancelReason int muteState) {
        // Locking the shared AudioManager keeps one call's volume change, before/after log and
        // events together when calls overlap.
        synchronized (audioManager) {
            int before = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Only 1 mutes; 2, 3 and any other value unmute the music stream, with
            // FLAG_REMOVE_SOUND_AND_VIBRATE suppressing the usual feedback sound and vibration.
            int direction = muteState == 1 ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE;
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            if (DEBUG) {
                Logger.debug(TAG, "speech muteSystemAudio 音量设置--->>> " + before + " - " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }

            // 3 posts both events in that order; a value outside 1 to 3 still changes the volume
            // but posts nothing.
            switch (muteState) {
                case 1:
                    AsrEvents.audioMuted();
                    break;
                case 2:
                    AsrEvents.audioRestored();
                    break;
                case 3:
                    AsrEvents.audioMuted();
                    AsrEvents.audioRestored();
                    break;
            }
        }
    }


    public void checkRecordPermission(PermissionCallback permissionCallback) {
        // Result codes: -1 while a recognition is running, decided before the permission is
        // checked; 1 when RECORD_AUDIO is granted; 0 otherwise.
        if (isAsrActive()) {
            permissionCallback.onResult(-1);
            return;
        }

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            permissionCallback.onResult(1);
        } else {
            permissionCallback.onResult(0);

        }


    }

}
