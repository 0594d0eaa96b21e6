/*
 * Picks a gallery image, resolves its file path and hands it to UCrop for cropping into a new
 * file. Paths become content URIs through FileProvider with the authority from BusinessUtil, and
 * the crop goes to a timestamped JPEG at a path that FilePathUtil builds under the "led" segment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.business.BusinessUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 图片裁减
 */
public class ImageCropHelper {

    /**
     * 通过 FileProvider 获取图片文件的Uri
     */
    public static Uri getFileUri(Context context, String fileDir) {
        File file = new File(fileDir);
        Uri.fromFile(file);
        // The authority must match a provider the app declares, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, BusinessUtil.getProviderAuthority(), file);
    }

    /**
     * 获取页面传来的数据
     */
    public static String getPathFromIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri imageUri = intent.getData();
        Cursor cursor = activity.getContentResolver().query(imageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // Only the first row is read; for media-store images the DATA column holds a
            // filesystem path.
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        return null;
    }

    /**
     * 裁减图片
     *
     * @param sourcePath 待裁减图片路径
     * @param width      宽度
     * @param height     高度
     * @return 裁减后图片路径
     */
    public static String startCrop(Activity activity, String sourcePath, float width, float height) {
        //原图
        Uri sourceUri = getFileUri(activity, sourcePath);
        //裁减后图片的保持路径
        String cropPath = FilePathUtil.buildPath(activity, "led", "CROP_" + System.currentTimeMillis() + ".jpg");
        Uri cropUri = getFileUri(activity, cropPath);
        // width and height set both the aspect ratio and the maximum output size. Fractional sizes
        // are truncated, so 1080.9 becomes 1080.
        UCrop uCrop = UCrop.of(sourceUri, cropUri).withAspectRatio(width, height)
                .withMaxResultSize((int) width, (int) height);
        // Returns the planned output path at once, before the crop screen has produced anything.
        uCrop.start(activity);
        return cropPath;
    }

    /**
     * 选择图片
     */
    public static void pickImage(Activity activity, int reqCode) {
        // ACTION_PICK on the external images collection opens an image chooser, and the chosen
        // item comes back to onActivityResult under reqCode.
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, reqCode);
    }

}
