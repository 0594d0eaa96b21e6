/*
 * Retrofit multipart upload: the token, platform and hash code go as named text parts, and the
 * file goes as a ready-built part.
 */
package unnamed;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadApi {

    String UPLOAD_PATH = "api/sample/upload";

    String PLATFORM_KEY = "platform";

    String HASH_CODE_KEY = "hash_code";


    @Multipart
    @POST(UPLOAD_PATH)
    Request2<JsonObject> upload(
            @Part("token") RequestBody token,
            @Part(PLATFORM_KEY) RequestBody platform,
            @Part(HASH_CODE_KEY) RequestBody hashCode,
            @Part MultipartBody.Part file);
}
