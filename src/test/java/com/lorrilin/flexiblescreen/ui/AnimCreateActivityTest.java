package com.lorrilin.flexiblescreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorrilin.extract.frames.ui.VideoCroppingActivity;
import com.lorrilin.extract.frames.utils.VideoCroppingOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import unnamed.PermissionManager;
import unnamed.R;
import unnamed.ScreenConfig;
import unnamed.BitmapUtils;
import unnamed.VideoFrameExtractor;

@RunWith(RobolectricTestRunner.class)
public class AnimCreateActivityTest {

    /** The gallery's answer for the picked video: a content uri of type video/mp4. */
    public static class Gallery extends ContentProvider {
        static File file;
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A picked video opens the cropping screen for the free frame slots; its frames join the animation. */
    @Test
    public void aPickedVideoIsCroppedIntoFramesOfTheAnimation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gallery.file = new File(app.getCacheDir(), "ride.mp4");
        new FileOutputStream(Gallery.file).close();
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
        Activity home = Robolectric.setupActivity(Activity.class);
        AnimCreateActivity.start(home, 2);
        AnimCreateActivity screen = Robolectric.buildActivity(AnimCreateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(app).grantPermissions(PermissionManager.getStoragePermissions(screen));
        int max = ScreenConfig.getScreenSpec().getAnimMax();

        screen.findViewById(R.id.bt_add_video).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri video = Uri.parse("content://test.gallery/videos/ride.mp4");
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(video));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(VideoCroppingActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(video.toString(), crop.getStringExtra("trim_video_uri"));
        VideoCroppingOptions options = new Gson().fromJson(crop.getStringExtra("trim_video_option"), VideoCroppingOptions.class);
        assertEquals(max, options.frameCount);
        assertEquals(ScreenConfig.getColumnCount(), options.targetWidth);

        // the phone's decoder (the host's part): a 4 s, 10 fps, 320x180 video (shorter than the 10 s the range may span)
        DataSource source = DataSource.toDataSource(Gallery.file.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "40");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        for (long t = 0; t < 4_000_000; t += 100_000) {
            ShadowMediaMetadataRetriever.addFrame(source, t, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        }
        VideoCroppingActivity cropping = Robolectric.buildActivity(VideoCroppingActivity.class, crop).setup().get();
        waitFor(() -> cropping.rangeEndMs > 0);
        cropping.findViewById(R.id.iv_confirm).performClick();
        waitFor(cropping::isFinishing);
        ShadowActivity croppingShadow = shadowOf(cropping);
        assertEquals(Activity.RESULT_OK, croppingShadow.getResultCode());
        shadow.receiveResult(crop, croppingShadow.getResultCode(), croppingShadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(max, screen.frameAdapter.getData().size());
        assertEquals(screen.getString(R.string.flex_screen_anim_frame_list) + "(" + max + "/" + max + ")",
                screen.frameLabelView.getText().toString());
    }

    /** A time the decoder gives no frame for (past the video's end) is left out; the batch still comes back. */
    @Test
    public void aFrameTheDecoderCannotGiveIsLeftOutOfTheBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = new File(app.getCacheDir(), "short.mp4").getPath();
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(path), 0, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        List<Object> batches = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> batches.add(msg.obj));
        VideoFrameExtractor extractor = new VideoFrameExtractor(0, 1, path, 320, 180, new RectF(0, 0, 320, 180),
                app.getCacheDir(), handler, 16, 9);
        extractor.addFrame(0, 0);
        extractor.addFrame(5_000_000, 1);

        extractor.run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, batches.size());
        assertEquals(1, ((List<?>) batches.get(0)).size());
    }

    /** A frame that is already the size asked for comes back usable, not recycled, for the crop that follows. */
    @Test
    public void aFrameAlreadyAtTheTargetSizeIsNotRecycledByTheScale() {
        Bitmap frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);

        assertFalse(BitmapUtils.scaleBitmap(frame, 320, 180).isRecycled());
    }
}
