/*
 * Stateless static helpers: a TrimType name turned into its ordinal, a video's length read through
 * MediaMetadataRetriever, and milliseconds formatted as a clock label.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.lorrilin.extract.frames.utils.TrimType;

import java.io.IOException;
import java.util.Locale;

/**
 * Helpers of the video cropping screen: the trim type of the options, a video's length and the
 * time labels.
 */
public final class TrimVideoUtils {

    private TrimVideoUtils() {
    }

    /** The TrimType name as its number (DEFAULT 0 ... MIN_MAX_DURATION 3); an unknown name throws. */
    public static int parseTrimType(String name) {
        // The number is the constant's declaration position, so reordering TrimType changes it.
        // Names are case-sensitive, and a null name throws NullPointerException.
        return TrimType.valueOf(name).ordinal();
    }

    /** Length of the video in milliseconds, 0 when it can't be read. */
    public static long getVideoDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            // A Uri with no scheme or with "file" is opened by its path. content and every other
            // scheme go through the Context.
            if (scheme == null || "file".equals(scheme)) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(context, uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key holds a decimal string of milliseconds. A missing key gives 0
            // instead of throwing.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            // Covers IllegalArgumentException from an unreadable source and NumberFormatException
            // from a malformed duration string alike.
            return 0;
        } finally {
            try {
                // Runs on every path. release declares IOException, which is ignored because the
                // result is already decided.
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Example: 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s, so "1:02:05"; 65,000 ms
            // gives "01:05". Sub-second remainders are dropped, so 59,999 ms shows "00:59".
            // Locale.US keeps the digits ASCII.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
