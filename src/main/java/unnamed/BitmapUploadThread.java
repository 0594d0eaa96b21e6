/*
 * Runs on its own thread to save a bitmap as a PNG and upload it. run calls saveAndUpload. That
 * method finds or creates a "naviIcon" folder under the public Downloads directory and writes the
 * bitmap there as "<iconId>.png". It then drops its bitmap reference and, if the file exists,
 * sends the file as a multipart request through UploadApi. The upload subscribes on the RxJava io
 * scheduler, and success or failure is only logged.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import android.graphics.Bitmap;
import android.os.Environment;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BitmapUploadThread extends Thread {
    /**
     * Set to null once saving has been tried, so the pixels can be collected before the network
     * call starts.
     */
    public Bitmap bitmap;
    /**
     * Used as the file name, so an id of 42 writes "42.png" and replaces any earlier file of that
     * name.
     */
    public long iconId;
    public String typeTag;

    public BitmapUploadThread(Bitmap bitmap, long iconId, String typeTag) {
        this.bitmap = bitmap;
        this.iconId = iconId;
        this.typeTag = typeTag;
    }

    public final File getIconDir() {
        // If mkdirs fails, nothing is reported here; opening the stream later throws, and
        // saveBitmapPng returns false.
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(externalStoragePublicDirectory, "naviIcon");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns false for a null bitmap or for any exception while opening, compressing or flushing;
     * true means the flush succeeded. The quality value 100 has no effect for PNG, which is
     * lossless.
     */
    public boolean saveBitmapPng(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing in finally releases the stream on the failure paths too; an error from close
            // is only printed and does not change the result.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void saveAndUpload() {
        File iconDir = getIconDir();
        File file = new File(iconDir, this.iconId + ".png");
        boolean saved = saveBitmapPng(this.bitmap, file);
        // Because the field is cleared, a second call to saveAndUpload passes null to
        // saveBitmapPng and returns before uploading.
        this.bitmap = null;
        if (!saved || !file.exists()) {
            return;
        }
        uploadIcon(file);
    }

    /**
     * The form parts are the token, the platform (a fixed "1"), the type tag as hash_code and the
     * PNG file.
     */
    public Request2<JsonObject> buildUploadRequest(String token, File file) {
        RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody platformBody = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        return BleConnectionManager.getConfig().getApi(UploadApi.class).upload(tokenBody, platformBody, RequestBody.create(MediaType.parse("multipart/form-data"), this.typeTag), MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))).doOnSubscribe(new Consumer<ResponseFilter>() {
            @Override // io.reactivex.functions.Consumer
            public void accept(ResponseFilter responseFilter) throws Exception {
            }
        });
    }

    public final void uploadIcon(File file) {
        // The token is read when the upload starts. subscribeOn moves the subscription to the io
        // scheduler, so this call and run both return without waiting for the response.
        buildUploadRequest(BleConnectionManager.getUserInfo().getToken(), file).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ResponseHandler<BaseResponse>(response -> {
            // A reply whose code is not 200 is logged as a failure. Transport and parse errors
            // reach the ErrorHandler below instead.
            if (response.getCode() != 200) {
                LogWrapper.e("上传导航图标样本", "失败");
            } else {
                LogWrapper.e("上传导航图标样本", "成功");
            }
        }) {
            @Override // unnamed.ResponseHandler
            public Class<BaseResponse> getResponseClass() {
                return BaseResponse.class;
            }
        }, new ErrorHandler() {
            @Override // unnamed.ErrorHandler
            public void handleError(String msg) {
                LogWrapper.e("上传导航图标样本库", "失败：" + msg);
            }
        });
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        saveAndUpload();
    }
}
