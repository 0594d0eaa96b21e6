/*
 * Static pass-through to OssHelper: creates clients and uploads files with exactly OssHelper's
 * behaviour. The private constructor means it is never instantiated.
 */
package unnamed;

import android.content.Context;

import com.lorrilin.data.entity.OSSSecret;

/**
 * OssHelper under the name the text and graffiti editors use: uploads a file with an OssClient and
 * hands the file's address (null on failure) to the callback.
 */
public final class OssUploader {

    private OssUploader() {
    }

    public static OssClient createClient(Context context, OSSSecret secret) {
        return OssHelper.createClient(context, secret);
    }

    public static void upload(OssClient client, OSSSecret secret, String path, ResultCallback<String> callback) {
        OssHelper.upload(client, secret, path, callback);
    }
}
