/*
 * load returns nothing; whatever it builds reaches the caller through the LoadCallback.
 */
package unnamed;

import android.content.Context;

/** Builds a speech engine set (recognition, synthesis, wake-up) from a SessionConfig. */
public interface SpeechEngineLoader {
    void load(Context context, SessionConfig sessionConfig, LoadCallback callback);
}
