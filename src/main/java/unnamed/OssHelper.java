/*
 * Builds an OssClient from an OSSSecret, using its STS access key, secret and token, and uploads
 * one local file to the secret's bucket. upload() works out the object key and its URL before the
 * request starts. The async put then reports that URL on success and null on failure. objectUrl
 * works the address out from the secret alone, without asking the server.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorrilin.data.entity.OSSSecret;

import java.io.File;
import java.util.UUID;

/**
 * Uploads files to the object storage the server's temporary credential (OSSSecret) opens: the file
 * goes to the credential's folder under a key of its own (a unique prefix to its name), and the
 * callback gets its public URL (null when the upload failed).
 */
public class OssHelper {

    public static OssClient createClient(Context context, OSSSecret secret) {
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                secret.getAccessKeyId(), secret.getAccessKeySecret(), secret.getSecurityToken());
        // The application context is passed so that the client does not keep an Activity alive.
        return new OssClient(context.getApplicationContext(), secret.getEndpoint(), provider);
    }

    /**
     * Another name for createClient.
     */
    public static OssClient create(Context context, OSSSecret secret) {
        return createClient(context, secret);
    }

    public static void upload(OssClient client, OSSSecret secret, String path, final ResultCallback<String> callback) {
        // A null folder counts as empty, and the key then sits at the bucket root.
        String dir = secret.getDir() == null ? "" : secret.getDir();
        // A trailing slash is added only when one is missing, so a folder "logs" and a folder
        // "logs/" both give the prefix "logs/".
        if (!dir.isEmpty() && !dir.endsWith("/")) {
            dir = dir + "/";
        }
        // A random UUID goes before the file's own name, so two uploads of files with the same
        // name get different keys; the local directory part of path is dropped.
        final String objectKey = dir + UUID.randomUUID() + "_" + new File(path).getName();
        // The URL is computed before the upload starts, so the success callback only has to pass
        // it on.
        final String url = objectUrl(secret, objectKey);
        PutObjectRequest request = new PutObjectRequest(secret.getBucket(), objectKey, path);
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.result(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Client and service errors are treated alike: the callback gets null and no
                // exception details.
                callback.result(null);
            }
        });
    }

    /** The object's address: the credential's access address when it has one, else bucket.endpoint. */
    public static String objectUrl(OSSSecret secret, String objectKey) {
        String base = secret.getAccessAddress();
        if (TextUtils.isEmpty(base)) {
            String endpoint = secret.getEndpoint() == null ? "" : secret.getEndpoint();
            Uri uri = Uri.parse(endpoint.contains("://") ? endpoint : "https://" + endpoint);
            base = uri.getScheme() + "://" + secret.getBucket() + "." + uri.getHost();
        }
        // A slash is added only when base does not already end in one, so the URL never has a
        // double slash before the key.
        return base.endsWith("/") ? base + objectKey : base + "/" + objectKey;
    }
}
