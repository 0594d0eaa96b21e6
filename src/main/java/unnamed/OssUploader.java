package unnamed;

import android.content.Context;

import com.lorrilin.data.entity.OSSSecret;

/**
 * Uploads a file with an OssClient on a background thread and hands the file's address ("" on
 * failure) to the callback, on that thread.
 */
public final class OssUploader {

    private OssUploader() {
    }

    public static OssClient createClient(Context context, OSSSecret secret) {
        return new OssClient(context, secret);
    }

    public static void upload(OssClient client, OSSSecret secret, String path, ResultCallback<String> callback) {
        BackgroundRunner.execute(() -> callback.result(client.uploadFile(secret, path)));
    }
}
