/*
 * The fragment starts the picker or the camera and receives the result itself; these helpers only
 * build the intents and turn a result into a local file path. For the camera, the caller must keep
 * the path that takePhoto returns, because the photo lands in that file rather than in the result
 * intent. saveToAvatarFile stores the final bitmap and records its path through
 * PreferencesManager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.business.BusinessUtil;
import com.cytefen.thinkride.manager.PreferencesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera and album access for the avatar. Album results come back with request code 0 and camera
 * results with 1, as BaseAvatarFragment expects.
 */
public final class PhotoUtil {
    public static final int REQUEST_ALBUM = 0;
    private static final int REQUEST_CAMERA = 1;

    private PhotoUtil() {
    }

    public static void openAlbum(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Starts the camera and returns the path the photo will be written to.
     */
    public static String takePhoto(Fragment fragment) {
        Context context = fragment.requireContext();
        // getExternalCacheDir returns null when shared storage is unavailable, and the internal
        // cache is used then. The time in the name gives each shot its own file.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "avatar_camera_" + System.currentTimeMillis() + ".jpg");
        // The camera app gets a content URI from the app's FileProvider rather than a file path.
        // The write-grant flag below lets the camera app write to that URI.
        Uri uri = FileProvider.getUriForFile(context, BusinessUtil.getProviderAuthority(), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
        return file.getAbsolutePath();
    }

    /**
     * Copies the picked picture into the cache and returns that copy's path, or null when the
     * result holds no readable picture.
     */
    public static String getAlbumPath(Fragment fragment, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Context context = fragment.requireContext();
        // Always the same name, so each pick replaces the previous copy.
        File file = new File(context.getCacheDir(), "avatar_album.jpg");
        // A picked item is a content URI, which need not map to any file path, so it is read
        // through the content resolver.
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the avatar as JPEG into the app's files and keeps its path in the preferences.
     */
    public static void saveToAvatarFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // A new timestamped name on every save, so the stored path changes each time.
        File file = new File(context.getFilesDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The path is stored only after compress returns without throwing.
            PreferencesManager.savePicturePath(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
