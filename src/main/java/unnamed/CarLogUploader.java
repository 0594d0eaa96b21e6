/*
 * Turns a log file or folder into a single multipart upload and sends it through the API service
 * for the given URL on the IO scheduler. A folder is first zipped into the app's cache directory;
 * a plain file is sent as is. Cleanup runs only on a successful reply: the temporary zip and the
 * source log are deleted. A failure only logs, and both files stay in place for a later try.
 */
package unnamed;

import android.content.Context;

import com.pelnorex.thinkride.util.LogWrapper;

import java.io.File;

import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads one pulled unit log (a folder, sent as a zip) to the log server: a factory self-check log
 * with the unit's code, any other as a user log. The local copy is deleted once the server took it.
 */
public class CarLogUploader {

    public static void upload(Context context, String logUrl, String token, File file, String tuc, boolean isFactory) {
        if (file == null || !file.exists()) {
            LogWrapper.e("CarLogUploader", "no log at " + file);
            return;
        }
        File payload = file;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles can return null for an unreadable folder; that becomes an empty path list
            // instead of a crash. Only direct children are listed.
            String[] paths = new String[children == null ? 0 : children.length];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = children[i].getAbsolutePath();
            }
            // The zip is named after the folder, so uploading the same folder again reuses the
            // same cache path.
            payload = new File(context.getCacheDir(), file.getName() + ".zip");
            if (!ZipUtils.zipFiles(paths, payload.getAbsolutePath())) {
                LogWrapper.e("CarLogUploader", "zip failed for " + file);
                return;
            }
        }
        // Copied into a final local so the success lambda below can read it.
        final File zip = payload;
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", zip.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), zip));
        // A null token is sent as an empty text part; the same holds for tuc on the factory path.
        RequestBody tokenBody = RequestBody.create(MediaType.parse("text/plain"), token == null ? "" : token);
        ApiService api = ApiClientHolder.getInstance().getApiForUrl(logUrl);
        Request2<com.google.gson.JsonObject> call = isFactory
                ? api.uploadFactoryFile(part, tokenBody, RequestBody.create(MediaType.parse("text/plain"), tuc == null ? "" : tuc))
                : api.uploadLog(part, tokenBody);
        call.subscribeOn(Schedulers.io())
                .subscribe(json -> {
                    LogWrapper.e("CarLogUploader", "uploaded " + file.getName() + ": " + json);
                    // Only a zip built here is deleted. When a plain file was uploaded, zip and
                    // file are the same object and only LogFiles.delete runs.
                    if (zip != file) {
                        zip.delete();
                    }
                    LogFiles.delete(file);
                }, error -> LogWrapper.e("CarLogUploader", "upload failed for " + file.getName() + ": " + error));
    }
}
