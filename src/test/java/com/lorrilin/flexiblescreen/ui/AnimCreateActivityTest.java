package com.lorrilin.flexiblescreen.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorrilin.extract.frames.ui.VideoCroppingActivity;
import com.lorrilin.extract.frames.utils.VideoCroppingOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.PermissionManager;
import unnamed.R;
import unnamed.ScreenConfig;

@RunWith(RobolectricTestRunner.class)
public class AnimCreateActivityTest {

    /** The gallery's answer for the picked video: a content uri of type video/mp4. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** J60: a picked video opens the cropping screen for the free frame slots; its frames join the animation. */
    @Test
    public void aPickedVideoIsCroppedIntoFramesOfTheAnimation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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

        List<String> frames = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File frame = new File(app.getCacheDir(), "frame" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(frame)) {
                Bitmap.createBitmap(options.targetWidth, options.targetHeight, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            frames.add(frame.getPath());
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", new Gson().toJson(frames)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, screen.frameAdapter.getData().size());
        assertEquals(screen.getString(R.string.flex_screen_anim_frame_list) + "(2/" + max + ")",
                screen.frameLabelView.getText().toString());
    }
}
