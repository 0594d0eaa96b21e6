/*
 * Every pool is created with a single stream and assistant usage with speech content attributes.
 * The shared pool is created on the first init and kept until release, with both guarded by the
 * instance lock. load builds a new pool on every call and passes it to the listener synchronously,
 * and that pool is never tracked here.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * The sound pool that the system text-to-speech path opens before its first prompt, so that the
 * audio output is up when the prompt starts. One shared pool (getInstance) and pools handed to a
 * caller (load), each released by its holder.
 */
public final class SoundPoolHelper {

    public interface LoadListener {
        void onLoaded(SoundPool soundPool);
    }

    private static final SoundPoolHelper INSTANCE = new SoundPoolHelper();

    private SoundPool soundPool;

    private SoundPoolHelper() {
    }

    public static SoundPoolHelper getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInitialized() {
        return soundPool != null;
    }

    public synchronized void init(Context context) {
        if (soundPool == null) {
            // Repeated init calls keep the existing pool.
            soundPool = create();
        }
    }

    public synchronized void release() {
        if (soundPool != null) {
            soundPool.release();
            // Nulled after release so that isInitialized becomes false and the next init builds a
            // new pool.
            soundPool = null;
        }
    }

    /** Opens a pool of the caller's own and hands it on. */
    public static void load(Context context, LoadListener listener) {
        // The listener must not be null, and it receives the pool before load returns.
        listener.onLoaded(create());
    }

    private static SoundPool create() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANT)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        return new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
    }
}
