/*
 * Covers the sound settings page and the custom sound flow. The prompt voice and volume are read
 * and written through the vehicle's voice map on the host server. The custom screen hands its
 * changes back to the settings page through an activity result. Sounds are picked through two
 * content providers whose file and MIME type live in static fields set by each test. Each import
 * test then checks the uploaded bytes' WAV header for mono at 16000 Hz.
 */
package com.lorrilin.tbox.centercontrol.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrilin.tbox.R;
import com.lorrilin.tbox.TBoxTestHost;
import com.lorrilin.tbox.centercontrol.sound.custom.SoundEffectCustomActivity;
import com.lorrilin.tbox.centercontrol.sound.custom.audiomake.AudioCustomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.backend.TBoxArea;
import unnamed.FfmpegExecutor;

/**
 * The sound settings show the vehicle's prompt voice and volume from the cloud; turning the
 * prompt voice off is saved there, and the custom entry opens the custom sound screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundEffectSettingActivityTest {

    private TBoxTestHost host;

    /** The phone's file picker: the chosen item is a file on the device. */
    public static class Files extends ContentProvider {
        /**
         * These are static because Robolectric creates the provider instance. Each test sets them
         * before the provider is built.
         */
        static File file;
        static String type;
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return type; }
        /**
         * Returns one row holding the file path under whatever projection the caller asks for.
         * addRow needs one value per column, so this works only for a single-column projection.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A document picker's provider: it gives the chosen file's name and content, but no path. */
    public static class Documents extends Files {
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Always answers with a display name and no path, whatever the projection, so the
            // reader has to copy the file through openFile.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{file.getName()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the same static file read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static int iconOf(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The settings page, once it shows the unit's volume of 40 %. */
    private static SoundEffectSettingActivity openAtVolume40(Map<String, String> voice) throws Exception {
        voice.put("volume", "40");
        SoundEffectSettingActivity activity = Robolectric.buildActivity(SoundEffectSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SoundEffectSettingActivity.class)).setup().get();
        TextView volume = activity.findViewById(R.id.tv_volume);
        TBoxTestHost.waitFor(() -> "(40%)".equals(volume.getText().toString()));
        return activity;
    }

    @Test
    public void promptVoiceOffIsSavedAndCustomOpensItsScreen() throws Exception {
        Map<String, String> voice = host.server.tbox.vehicle(TBoxTestHost.UUID).voice;
        SoundEffectSettingActivity activity = openAtVolume40(voice);
        ImageView prompt = activity.findViewById(R.id.iv_prompt_check);
        // The prompt voice is on by default, because the voice key was never seeded.
        assertEquals(R.drawable.icon_switch_checked, iconOf(prompt));

        // The icon flips at once, but the cloud write is asynchronous. The test waits for "0" and
        // then checks that the volume "40" is left unchanged.
        prompt.performClick();
        assertEquals(R.drawable.icon_switch_normal, iconOf(prompt));
        TBoxTestHost.waitFor(() -> "0".equals(voice.get("voice")));
        assertEquals("40", voice.get("volume"));

        activity.findViewById(R.id.rl_custom).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundEffectCustomActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The prompt voice turned off on the custom screen stays off when the volume is then changed on the settings page. */
    @Test
    public void promptVoiceOffOnTheCustomScreenStaysOffAfterAVolumeChange() throws Exception {
        Map<String, String> voice = host.server.tbox.vehicle(TBoxTestHost.UUID).voice;
        SoundEffectSettingActivity activity = openAtVolume40(voice);
        ImageView prompt = activity.findViewById(R.id.iv_prompt_check);

        activity.findViewById(R.id.rl_custom).performClick();
        // The custom screen is started for a result. Its intent is used both to build that screen
        // and to deliver the result back later.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        SoundEffectCustomActivity custom = Robolectric.buildActivity(SoundEffectCustomActivity.class, open).setup().get();
        // The custom screen's settings must be loaded before its switch is tapped.
        TBoxTestHost.waitFor(() -> custom.settingEntity != null);
        custom.findViewById(R.id.iv_prompt_check).performClick();
        TBoxTestHost.waitFor(() -> "0".equals(voice.get("voice")));
        custom.finish();
        // Hands the finished custom screen's result code and intent back to the settings page. The
        // test then expects that page to show the prompt voice as off.
        shadowOf(activity).receiveResult(open, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());

        TBoxTestHost.waitFor(() -> iconOf(prompt) == R.drawable.icon_switch_normal);
        SeekBar bar = activity.findViewById(R.id.sb_volume);
        // setProgress alone saves nothing. The listener's onStopTrackingTouch is called directly,
        // as the end of a drag would call it.
        bar.setProgress(60);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        TBoxTestHost.waitFor(() -> "60".equals(voice.get("volume")));
        // The volume save still sends voice "0", so the settings page must have taken the off
        // state from the result.
        assertEquals("0", voice.get("voice"));
    }

    /** A chosen WAV file (44.1 kHz stereo) is clipped, named and saved; the cloud gets it as 16 kHz mono. */
    @Test
    public void aChosenWavIsClippedNamedAndUploadedAs16kMono() throws Exception {
        Files.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "horn.wav");
        // Writes a 3-second 16-bit WAV at 44100 Hz with 2 channels, so the upload must be both
        // downmixed and resampled.
        writeWav(Files.file, 44100, 2, 3);
        clipNameAndUpload("audio/wav", R.id.tv_select_file);
    }

    /** A WAV file picked from a provider that gives no file path is copied, clipped, named and uploaded. */
    @Test
    public void aWavFromAProviderWithoutPathsIsCopiedAndUploaded() throws Exception {
        Files.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "horn.wav");
        writeWav(Files.file, 44100, 2, 3);
        // Uses Documents, so the picked item has only a name and content.
        clipNameAndUpload(Documents.class, "audio/x-wav", R.id.tv_select_file);
    }

    /** The sound of a short video with a tone is extracted, clipped, named and uploaded as a file's is. */
    @Test
    public void aSoundMadeFromAShortVideoWithAToneIsUploaded() throws Exception {
        Files.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "horn.mp4");
        AtomicBoolean made = new AtomicBoolean();
        // Makes a 3-second MP4 with a 440 Hz sine audio track and a 32×32 blue video track. The
        // callback records whether the session succeeded, and the test waits for that.
        FfmpegExecutor.execute("-y -f lavfi -i sine=frequency=440:duration=3 -f lavfi -i color=c=blue:s=32x32:d=3 "
                + Files.file, session -> made.set(session.getResult().isSuccess()));
        TBoxTestHost.waitFor(made::get);
        clipNameAndUpload("video/mp4", R.id.tv_select_video);
    }

    private void clipNameAndUpload(String type, int source) throws Exception {
        clipNameAndUpload(Files.class, type, source);
    }

    private void clipNameAndUpload(Class<? extends Files> provider, String type, int source) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The MIME type is set before the provider is created under the "test.files" authority,
        // which matches the URI delivered at the pick.
        Files.type = type;
        Robolectric.buildContentProvider(provider).create("test.files");
        SoundEffectCustomActivity custom = Robolectric.buildActivity(SoundEffectCustomActivity.class,
                new Intent(app, SoundEffectCustomActivity.class)).setup().get();
        custom.findViewById(R.id.tv_sound_effect_add).performClick();
        Intent next = shadowOf(custom).getNextStartedActivityForResult().intent;
        AudioCustomActivity audio = Robolectric.buildActivity(AudioCustomActivity.class, next).setup().get();

        // The source id chooses which picker is launched: the file picker or the video picker.
        audio.findViewById(source).performClick();
        Intent pick = shadowOf(audio).getNextStartedActivityForResult().intent;
        shadowOf(audio).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.files/horn")));
        // The clip step is ready only when its next button is enabled and the loading view is
        // gone, after the sound has been imported.
        TBoxTestHost.waitFor(() -> audio.findViewById(R.id.bt_clip_next) != null && audio.findViewById(R.id.bt_clip_next).isEnabled()
                && audio.findViewById(R.id.ll_loading).getVisibility() == android.view.View.GONE);
        audio.findViewById(R.id.bt_clip_next).performClick();
        TBoxTestHost.waitFor(() -> audio.findViewById(R.id.et_savename) != null);
        ((EditText) audio.findViewById(R.id.et_savename)).setText("Horn");
        audio.findViewById(R.id.bt_save).performClick();

        Map<Long, List<TBoxArea.Sound>> library = host.server.tbox.sounds;
        // The server keeps sounds per account id, and exactly one sound is expected.
        TBoxTestHost.waitFor(() -> library.containsKey(host.account.id) && library.get(host.account.id).size() == 1);
        TBoxArea.Sound sound = library.get(host.account.id).get(0);
        assertEquals("Horn", sound.name);
        // In a little-endian WAV header, offset 22 holds the channel count (1 means mono) and
        // offset 24 holds the sample rate (16000).
        ByteBuffer header = ByteBuffer.wrap(sound.bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, header.getShort(22));
        assertEquals(16000, header.getInt(24));
        // The audio screen finishes by itself after a successful save.
        TBoxTestHost.waitFor(audio::isFinishing);
    }

    private static void writeWav(File file, int rate, int channels, int seconds) throws Exception {
        // This is frames per channel. For 44100 Hz over 3 s that is 132300, and with 2 channels of
        // 2 bytes the data is 529200 bytes after the 44-byte header.
        int samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 + data). The fmt chunk is 16 bytes of PCM
        // (format 1), the byte rate is 44100·2·2 = 176400, and the block align is 4 at 16 bits.
        b.put("RIFF".getBytes()).putInt(36 + samples * channels * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(samples * channels * 2);
        for (int i = 0; i < samples * channels; i++) {
            // i / channels is integer division, so both samples of a frame share one value. The
            // result is a 440 Hz tone at amplitude 8000.
            b.putShort((short) (8000 * Math.sin(i / channels * 2 * Math.PI * 440 / rate)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }
}
