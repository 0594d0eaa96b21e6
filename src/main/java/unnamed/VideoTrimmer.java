/*
 * Builds a cropping request fluently. of creates the trimmer, and each setter writes one field of
 * its VideoCroppingOptions and returns this for chaining. start then serializes those options and
 * launches VideoCroppingActivity through the caller's launcher. Setters must run before start,
 * because start reads the options at that moment.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.google.gson.Gson;
import com.lorrilin.extract.frames.ui.VideoCroppingActivity;
import com.lorrilin.extract.frames.utils.TrimType;
import com.lorrilin.extract.frames.utils.VideoCroppingOptions;

/**
 * Opens the video cropping screen for a video: how it may be trimmed, how many frames of what size
 * it hands back. The frames come back to the launcher as a JSON list of image paths ("data").
 */
public final class VideoTrimmer {

    private final String videoUri;
    /**
     * One options object per trimmer, filled in place by the setters; fields no setter touched
     * keep whatever VideoCroppingOptions starts with.
     */
    private final VideoCroppingOptions options = new VideoCroppingOptions();

    private VideoTrimmer(String videoUri) {
        this.videoUri = videoUri;
    }

    public static VideoTrimmer of(String videoUri) {
        return new VideoTrimmer(videoUri);
    }

    public VideoTrimmer setTrimType(TrimType type) {
        // Stored as the enum constant's name string, so it serializes as plain text.
        options.trimType = type.name();
        return this;
    }

    /** In seconds. */
    public VideoTrimmer setDurationRange(long min, long max) {
        options.minToMax = new long[]{min, max};
        return this;
    }

    public VideoTrimmer setMaxCount(int count) {
        options.frameCount = count;
        return this;
    }

    public VideoTrimmer setSize(int width, int height) {
        options.targetWidth = width;
        options.targetHeight = height;
        return this;
    }

    public void start(Activity activity, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(activity, VideoCroppingActivity.class);
        intent.putExtra("trim_video_uri", videoUri);
        // A fresh Gson turns all options into one JSON string extra, rather than one extra per
        // option.
        intent.putExtra("trim_video_option", new Gson().toJson(options));
        launcher.launch(intent);
    }
}
