/*
 * Asks MediaSessionManager for the sessions visible to the app's notification listener and turns
 * the first one that has metadata into a MusicInfo of title, artist, album, art URI, play state
 * and duration. read returns null when the service is absent, access is refused or no session has
 * metadata. The chosen controller is kept until close clears it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;

import com.cytefen.thinkride.ft.notification.MyNotificationListenerService;

import java.util.List;

/**
 * Reads the track of the phone's active media session, which the app may see through its
 * notification listener (the caller checks that access first).
 */
public class MediaInfoReader {

    private final Context context;
    /**
     * Set by read to the session it reported, and cleared by close.
     */
    private MediaController controller;

    public MediaInfoReader(Context context) {
        this.context = context;
    }

    /** The track of the first active session that has one, or null. */
    public MusicInfo read() {
        MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (manager == null) {
            return null;
        }
        List<MediaController> controllers;
        try {
            // getActiveSessions throws SecurityException when the listener component lacks
            // notification access; that case is treated the same as having no track.
            controllers = manager.getActiveSessions(new ComponentName(context, MyNotificationListenerService.class));
        } catch (SecurityException noListenerAccess) {
            return null;
        }
        // Sessions without metadata are skipped, so the order of the manager's list decides which
        // player is reported.
        for (MediaController item : controllers) {
            MediaMetadata metadata = item.getMetadata();
            if (metadata == null) {
                continue;
            }
            controller = item;
            PlaybackState state = item.getPlaybackState();
            // The fifth argument is always null here. Playing is true only in STATE_PLAYING, so
            // paused or buffering sessions report false, and a missing duration reads as 0.
            return new MusicInfo(metadata.getString(MediaMetadata.METADATA_KEY_TITLE),
                    metadata.getString(MediaMetadata.METADATA_KEY_ARTIST),
                    metadata.getString(MediaMetadata.METADATA_KEY_ALBUM),
                    metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI),
                    null,
                    state != null && state.getState() == PlaybackState.STATE_PLAYING,
                    metadata.getLong(MediaMetadata.METADATA_KEY_DURATION));
        }
        return null;
    }

    /** Lets go of the session read last. */
    public void close() {
        controller = null;
    }
}
