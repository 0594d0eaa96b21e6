package unnamed;

import android.content.Context;

import com.lorrilin.data.entity.OSSSecret;

/** OssUploader under the name the animation editor and the OTA log upload use. */
public final class OssHelper {

    private OssHelper() {
    }

    public static OssClient create(Context context, OSSSecret secret) {
        return OssUploader.createClient(context, secret);
    }

    public static OssClient createClient(Context context, OSSSecret secret) {
        return OssUploader.createClient(context, secret);
    }

    public static void upload(OssClient client, OSSSecret secret, String path, ResultCallback<String> callback) {
        OssUploader.upload(client, secret, path, callback);
    }
}
