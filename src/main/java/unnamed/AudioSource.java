/*
 * Returns the fixed VOICE_RECOGNITION microphone source from MediaRecorder and keeps no state.
 */
package unnamed;

import android.media.MediaRecorder;

/**
 * Where the recognizer takes its audio from: the phone's microphone, tuned for speech recognition.
 * Listening on it needs the RECORD_AUDIO permission.
 */
public class AudioSource {

    public int getSource() {
        return MediaRecorder.AudioSource.VOICE_RECOGNITION;
    }
}
