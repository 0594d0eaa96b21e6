/*
 * Asks the system AudioManager, through the app context from GlobalData. With no context or no
 * service, it reports false rather than throwing.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/** Whether some app is playing music on the phone now. */
public final class PlaybackChecker {

    private PlaybackChecker() {
    }

    public static boolean isPlaying() {
        Context context = GlobalData.getAppContext();
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.isMusicActive();
    }
}
