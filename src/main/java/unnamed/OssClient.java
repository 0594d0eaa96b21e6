package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

/** The app's object-storage client: Alibaba OSS's client for one endpoint and credential. */
public class OssClient extends OSSClient {

    public OssClient(Context context, String endpoint, OSSCredentialProvider provider) {
        super(context, endpoint, provider);
    }
    }

import com.lorrilin.data.entity.OSSSecret;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the object storage with the signed post policy the backend hands out
 * (OSSSecret: host, directory, access id, policy, signature, callback). A file goes as a form
 * post to the host under dir + its file name; the result is its address on the storage
 * (accessAddress, else the host, followed by the key), or "" when the upload failed.
 */
public class OssClient {

    private final OkHttpClient http;
    private final OSSSecret secret;

    public OssClient(Context context, OSSSecret secret) {
        this.secret = secret;
        this.http = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public OSSSecret getSecret() {
        return secret;
    }

    /** Blocks until the upload ends; call it off the main thread. */
    public String uploadFile(OSSSecret secret, String path) {
        OSSSecret s = secret != null ? secret : this.secret;
        if (s == null || path == null || s.getHost() == null) {
            return "";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        String dir = s.getDir() == null ? "" : s.getDir();
        String key = dir + file.getName();
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("success_action_status", "200");
        addIfSet(form, "OSSAccessKeyId", s.getAccessid());
        addIfSet(form, "policy", s.getPolicy());
        addIfSet(form, "signature", s.getSignature());
        addIfSet(form, "callback", s.getCallback());
        form.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")));
        Request request = new Request.Builder().url(s.getHost()).post(form.build()).build();
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        String base = s.getAccessAddress() != null && !s.getAccessAddress().isEmpty() ? s.getAccessAddress() : s.getHost();
        return base.endsWith("/") ? base + key : base + "/" + key;
    }

    private static void addIfSet(MultipartBody.Builder form, String name, String value) {
        if (value != null && !value.isEmpty()) {
            form.addFormDataPart(name, value);
        }
    }
}
