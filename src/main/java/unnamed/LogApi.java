/*
 * Retrofit service for log upload: a multipart POST to api/appLog, and a form-encoded POST to
 * api/log/record that carries the text in a field named log.
 */
package unnamed;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface LogApi {

    @Multipart
    @POST("api/appLog")
    Request2<JsonObject> uploadFile(@Part MultipartBody.Part file);

    @POST("api/log/record")
    @FormUrlEncoded
    Call<ApiResponse> recordLog(@Field("log") String log);

    /** Another name of recordLog. */
    default Call<ApiResponse> uploadLogMessage(String log) {
        return recordLog(log);
    }
}
