/*
 * Keeps at most one Session in a static field, replaced under the class lock. startRecognizer
 * releases the old one, builds a new one on the application context and starts wake-word
 * listening, then reports 0; on a runtime failure it passes the exception on and reports -1. The
 * Session listens to both speech engines and turns their named events and JSON parameters into
 * dispatcher calls. A recognition run begins with startAsr, and its text is held until asr.finish
 * reports success.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.cytefen.thinkride.manager.PreferencesManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The voice service's one recognizer session: a wake-up engine listening for the assistant's name,
 * which raises the wake event (SpeechBusEvent 142) for the dispatcher, and a recognition engine that
 * SpeechEngine starts, whose results go to the dispatcher as text and as a parsed command.
 */
public final class RecognizerHelper {

    /** 0 when the recognizer is listening, anything else with a message when it is not. */
    public interface StartCallback {
        void onResult(int resultCode, String errorMessage);
    }

    private static Session session;

    private RecognizerHelper() {
    }

    public static synchronized void startRecognizer(Context context, RecognizerConfig config, StartCallback callback, ErrorHandler errorHandler) {
        // Released first so two sessions never listen at once, even if the new one then fails to
        // start.
        release();
        try {
            Session started = new Session(context.getApplicationContext(), config);
            started.startWakeup();
            // Stored only after startWakeup succeeds, so a failed start leaves session null.
            session = started;
            callback.onResult(0, null);
        } catch (RuntimeException e) {
            errorHandler.accept(e);
            callback.onResult(-1, e.getMessage());
        }
    }

    public static synchronized void release() {
        if (session != null) {
            session.release();
            session = null;
        }
    }

    /**
     * Returns null before any start, after release, or after a failed start.
     */
    static synchronized Session current() {
        return session;
    }

    static final class Session implements EventListener {

        final Context context;
        final RecognizerConfig config;
        final EventManager wakeup;
        final EventManager asr;
        /**
         * Written by startAsr and by the asr.exit event and read by cancelAsr, so changes must be
         * visible across threads.
         */
        volatile boolean asrRunning;
        /**
         * Holds the final text between an asr.partial of result_type final_result and asr.finish;
         * it is reset at each start, so a run that produces no final result reports nothing.
         */
        String finalResult;

        Session(Context context, RecognizerConfig config) {
            this.context = context;
            this.config = config;
            wakeup = EventManagerFactory.create(context, "wp");
            asr = EventManagerFactory.create(context, "asr");
            wakeup.registerListener(this);
            asr.registerListener(this);
        }

        void startWakeup() {
            JSONArray words = new JSONArray();
            String name = PreferencesManager.getVoiceAssistantName();
            // With no assistant name saved, the word list is empty and wp.start is still sent.
            if (!TextUtils.isEmpty(name)) {
                words.put(name);
            }
            wakeup.send("wp.start", "{\"words\":" + words + "}", null, 0, 0);
        }

        void startAsr() {
            // 1537 Mandarin, 1737 English: the recognition model of the configured language.
            JSONObject params = new JSONObject();
            try {
                params.put("pid", config.getLanguage() == 1 ? 1737 : 1537);
                params.put("decoder", config.isOffline() ? 2 : 0);
                if (config.getAudioSource() != null) {
                    params.put("audio.source", config.getAudioSource().getSource());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finalResult = null;
            asrRunning = true;
            asr.send("asr.start", params.toString(), null, 0, 0);
        }

        void cancelAsr() {
            // Cancel is sent only while a run is active, that is between startAsr and asr.exit.
            if (asrRunning) {
                asr.send("asr.cancel", "{}", null, 0, 0);
            }
        }

        void release() {
            cancelAsr();
            wakeup.send("wp.stop", "{}", null, 0, 0);
            wakeup.unregisterListener(this);
            asr.unregisterListener(this);
        }

        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            JSONObject json;
            try {
                // Missing or malformed params become an empty object, so the opt lookups below
                // fall back to 0 or empty strings.
                json = new JSONObject(TextUtils.isEmpty(params) ? "{}" : params);
            } catch (JSONException e) {
                json = new JSONObject();
            }
            SpeechListener listener = config.getDispatcher();
            switch (name) {
                case "wp.data":
                    // A detected wake word goes out only on the event bus; the dispatcher is not
                    // called directly.
                    EventBus.getDefault().post(new SpeechBusEvent(142));
                    break;
                case "wp.error":
                    if (config.getEventDispatcher() != null) {
                        // Wake-word errors go to the event dispatcher rather than the recognition
                        // dispatcher, and are dropped if it is null.
                        config.getEventDispatcher().onAsrError(new SpeechError(json.optInt("errorCode"), json.optString("errorDesc")));
                    }
                    break;
                case "asr.ready":
                    if (listener != null) listener.onAsrStart();
                    break;
                case "asr.partial":
                    String text = json.optString("best_result");
                    // The final text is stored for asr.finish rather than shown; only intermediate
                    // results reach onAsrPartial.
                    if ("final_result".equals(json.optString("result_type"))) {
                        finalResult = text;
                    } else if (listener != null) {
                        listener.onAsrPartial(text);
                    }
                    break;
                case "asr.finish":
                    if (listener == null) break;
                    int error = json.optInt("error");
                    // A non-zero error takes precedence over any stored text; with error 0 and no
                    // final result, nothing is reported.
                    if (error != 0) {
                        listener.onAsrError(new SpeechError(error, json.optString("desc")));
                    } else if (finalResult != null) {
                        listener.onAsrResult(finalResult);
                        if (config.getResultParser() != null) {
                            // The parsed command follows the raw text, and only when a parser is
                            // configured.
                            listener.onAsrCommand(config.getResultParser().parse(finalResult));
                        }
                    }
                    break;
                case "asr.exit":
                    // Cleared before the listener runs, so calling cancelAsr from within
                    // onAsrFinish sends nothing.
                    asrRunning = false;
                    if (listener != null) listener.onAsrFinish();
                    break;
                default:
                    break;
            }
        }
    }
}
