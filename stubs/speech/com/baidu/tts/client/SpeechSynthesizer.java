/*
 * Stand-in for the Baidu speech synthesis SDK (com.baidu.tts.client), which no registry serves and
 * which synthesises on the vendor's servers. There is no loudspeaker here: an utterance is "played"
 * by reporting its callbacks in order and is kept in spoken() for whoever listens. Speaking before
 * initTts reports error -1; while paused, utterances wait for resume.
 */
package com.baidu.tts.client;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_AUDIO_ENCODE = "aue";
    public static final String PARAM_AUDIO_RATE = "rate";
    public static final String AUDIO_ENCODE_PCM = "4";
    public static final String AUDIO_BITRATE_PCM = "16000";

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private final List<String[]> waiting = new ArrayList<>();
    private final List<String> spoken = new ArrayList<>();
    private Context context;
    private String appId;
    private String apiKey;
    private String secretKey;
    private TtsMode mode;
    private boolean paused;
    private SpeechSynthesizerListener listener;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public int setParam(String key, String value) {
        // Kept but never read, so speaker, volume, pitch and speed change nothing here, unlike the
        // SDK, which applies them to the voice.
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode mode) {
        // Always succeeds here; the SDK's initTts checks the credentials and model files and
        // returns a non-zero code when that fails.
        this.mode = mode;
        return 0;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int speak(String text) {
        return speak(text, "0");
    }

    public synchronized int speak(String text, String utteranceId) {
        if (!ready(utteranceId)) {
            return -1;
        }
        if (paused) {
            waiting.add(new String[]{text, utteranceId});
            return 0;
        }
        // All callbacks run on the calling thread before speak returns; the SDK queues the
        // utterance and reports its progress later from its own threads.
        play(text, utteranceId);
        return 0;
    }

    public int synthesize(String text) {
        return synthesize(text, "0");
    }

    public int synthesize(String text, String utteranceId) {
        if (!ready(utteranceId)) {
            return -1;
        }
        SpeechSynthesizerListener l = listener;
        if (l != null) {
            l.onSynthesizeStart(utteranceId);
            byte[] data = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            l.onSynthesizeDataArrived(utteranceId, data, 100, 0);
            l.onSynthesizeFinish(utteranceId);
        }
        return 0;
    }

    public synchronized int pause() {
        paused = true;
        return 0;
    }

    public synchronized int resume() {
        paused = false;
        List<String[]> queued = new ArrayList<>(waiting);
        waiting.clear();
        for (String[] item : queued) {
            play(item[0], item[1]);
        }
        return 0;
    }

    public synchronized int stop() {
        waiting.clear();
        return 0;
    }

    public synchronized void release() {
        waiting.clear();
        mode = null;
        listener = null;
    }

    /** What was spoken since the engine was made, oldest first. */
    public synchronized List<String> spoken() {
        return new ArrayList<>(spoken);
    }

    private boolean ready(String utteranceId) {
        if (mode != null) {
            return true;
        }
        SpeechSynthesizerListener l = listener;
        if (l != null) {
            l.onError(utteranceId, new SpeechError(-1, "engine not initialised"));
        }
        return false;
    }

    private void play(String text, String utteranceId) {
        synthesize(text, utteranceId);
        spoken.add(text);
        SpeechSynthesizerListener l = listener;
        if (l != null) {
            l.onSpeechStart(utteranceId);
            l.onSpeechProgressChanged(utteranceId, text == null ? 0 : text.length());
            l.onSpeechFinish(utteranceId);
        }
    }
}
