/*
 * Wraps one "asr" event manager. start sends the session parameters as JSON and, when a response
 * timeout is set, arms a one-shot timer. onEvent turns the engine's events into handler messages
 * and clears that timer on any partial, finish or exit event, so TIMEOUT fires only when the
 * engine stays silent for the whole timeout. Every message reaches the builder's callback on the
 * main looper, whatever thread the engine calls from. release should be the last call, because the
 * listener is unregistered afterwards.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Client of the recognition engine ("asr" event manager): starts, stops and cancels it and hands
 * its events to the builder's callback as messages on the main thread: arg2 1001 partial text,
 * 1002 final text, 1003 error, 1004 no result within the response timeout; what 2 the session
 * ended.
 */
public class AsrEngine implements EventListener {

    public static final int PARTIAL = 1001;
    public static final int FINAL = 1002;
    public static final int ERROR = 1003;
    public static final int TIMEOUT = 1004;
    public static final int WHAT_EXIT = 2;

    private final EventManager manager;
    private final Handler handler;
    private final int responseTimeout;
    /**
     * When the timer fires it delivers a TIMEOUT message with what 0, just like PARTIAL and FINAL.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            deliver(0, TIMEOUT, "asr.timeout");
        }
    };

    public AsrEngine(Context context, AsrParamsBuilder params) {
        manager = EventManagerFactory.create(context, "asr");
        manager.registerListener(this);
        // Messages are handled by the callback from the builder on the main thread, not by a
        // Handler subclass.
        handler = new Handler(Looper.getMainLooper(), params.callback);
        responseTimeout = params.responseTimeout;
    }

    public void start(Map<String, Object> params) {
        manager.send("asr.start", new JSONObject(params).toString(), null, 0, 0);
        if (responseTimeout > 0) {
            // Removing the timer before posting it keeps a single timer when start is called
            // twice, with the clock counting from the latest start.
            handler.removeCallbacks(timeout);
            handler.postDelayed(timeout, responseTimeout);
        }
    }

    /** Settings for the next session (decoder, slot data). */
    public void send(Map<String, Object> params) {
        manager.send("asr.config", new JSONObject(params).toString(), null, 0, 0);
    }

    public void stop() {
        // stop leaves the timer armed; only a later engine event or cancel clears it.
        manager.send("asr.stop", "{}", null, 0, 0);
    }

    public void cancel() {
        handler.removeCallbacks(timeout);
        manager.send("asr.cancel", "{}", null, 0, 0);
    }

    public void release() {
        cancel();
        manager.unregisterListener(this);
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        JSONObject json;
        try {
            // Params that are null, empty or not valid JSON become an empty object, so optString
            // below returns "" and optInt returns 0.
            json = new JSONObject(params == null || params.isEmpty() ? "{}" : params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        switch (name) {
            case "asr.partial":
                handler.removeCallbacks(timeout);
                // One event name carries both kinds of text: result_type "final_result" marks the
                // final text. For example, best_result "go home" with final_result is sent with
                // arg2 1002, and otherwise with 1001.
                boolean last = "final_result".equals(json.optString("result_type"));
                deliver(0, last ? FINAL : PARTIAL, json.optString("best_result"));
                break;
            case "asr.finish":
                handler.removeCallbacks(timeout);
                // A finish with error 0 sends nothing; any other code sends ERROR with the
                // engine's desc text.
                if (json.optInt("error") != 0) {
                    deliver(0, ERROR, json.optString("desc"));
                }
                break;
            case "asr.exit":
                handler.removeCallbacks(timeout);
                deliver(WHAT_EXIT, 0, name);
                break;
            default:
                break;
        }
    }

    private void deliver(int what, int arg2, String text) {
        // The arguments are what, arg1, arg2 and obj: arg1 is always 0, the kind sits in arg2 (or
        // in what for exit), and the text travels as obj.
        Message message = handler.obtainMessage(what, 0, arg2, text);
        handler.sendMessage(message);
    }
}
