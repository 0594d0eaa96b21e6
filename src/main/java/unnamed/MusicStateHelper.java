/*
 * Asks the system AudioManager whether music is active and returns false when the app context or
 * the audio service is missing.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Whether music is playing on the phone now.
 */
public class MusicStateHelper {

    public static boolean isPlaying() {
        Context context = GlobalData.getAppContext();
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.isMusicActive();
    }
}
