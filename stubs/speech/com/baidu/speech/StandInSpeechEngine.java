/*
 * Stand-in for the Baidu speech SDK's engines (com.baidu.speech), which no registry serves and which
 * recognise speech on the vendor's servers. There is no microphone here: what the user says is handed
 * in with hear(text). A started wake-up engine ("wp") reports "wp.data" when the text holds one of the
 * words given to "wp.start" ({"words":[...]}); a listening recognition engine ("asr") reports the text
 * as its final result, then "asr.finish" and "asr.exit". "asr.stop" with nothing heard ends with error
 * 7 (no match), "asr.cancel" ends without a result.
 */
package com.baidu.speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInSpeechEngine implements EventManager {

    private static final List<StandInSpeechEngine> RUNNING = new CopyOnWriteArrayList<>();

    private final String type;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<String> words = new ArrayList<>();
    private boolean started;

    StandInSpeechEngine(String type) {
        this.type = type;
    }

    /** What the user says, as the microphone would hear it. */
    public static void hear(String text) {
        for (StandInSpeechEngine engine : RUNNING) {
            engine.onHeard(text);
        }
    }

    @Override
    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        switch (name) {
            case "wp.start":
                words.clear();
                try {
                    // Words come from a words array here; the SDK's wake-up engine reads them from
                    // a keyword file named in its kws-file parameter.
                    JSONArray array = new JSONObject(params).optJSONArray("words");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        words.add(array.getString(i));
                    }
                } catch (JSONException e) {
                    emit("wp.error", "{\"errorCode\":11,\"errorDesc\":\"bad params\"}");
                    return;
                }
                start();
                emit("wp.ready", "{}");
                break;
            case "asr.start":
                start();
                emit("asr.ready", "{}");
                break;
            case "wp.stop":
                if (stop()) {
                    emit("wp.exit", "{}");
                }
                break;
            case "asr.stop":
                if (stop()) {
                    emit("asr.finish", "{\"error\":7,\"desc\":\"No recognition result match\"}");
                    emit("asr.exit", "{}");
                }
                break;
            case "asr.cancel":
                if (stop()) {
                    emit("asr.exit", "{}");
                }
                break;
            default:
                break;
        }
    }

    private void start() {
        started = true;
        if (!RUNNING.contains(this)) {
            RUNNING.add(this);
        }
    }

    private boolean stop() {
        RUNNING.remove(this);
        boolean was = started;
        started = false;
        return was;
    }

    private void onHeard(String text) {
        if (!started || text == null) {
            return;
        }
        if ("wp".equals(type)) {
            for (String word : words) {
                if (!word.isEmpty() && text.contains(word)) {
                    emit("wp.data", json("word", word).toString());
                    return;
                }
            }
        } else if ("asr".equals(type)) {
            stop();
            JSONObject result = json("best_result", text);
            try {
                result.put("result_type", "final_result");
                result.put("results_recognition", new JSONArray().put(text));
            } catch (JSONException ignored) {
            }
            // The SDK would also send asr.begin, asr.end and several partial_result events while
            // the user speaks; here the heard text goes out at once as the only, final result.
            emit("asr.partial", result.toString());
            emit("asr.finish", "{\"error\":0}");
            emit("asr.exit", "{}");
        }
    }

    private static JSONObject json(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put("errorCode", 0);
            object.put(key, value);
        } catch (JSONException ignored) {
        }
        return object;
    }

    private void emit(String name, String params) {
        for (EventListener listener : listeners) {
            listener.onEvent(name, params, null, 0, 0);
        }
    }
}
