package unnamed;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

/**
 * uploadFile sends a single multipart part. recordLog sends the text as form field "log".
 */
public interface LogApi {

    @MultiRequest
    @PostRequest("api/appLog")
    Request2<JsonObject> uploadFile(@Part MultipartBody.Part file);

    @PostRequest("api/log/record")
    ProductResult<ApiResponse> recordLog(@FormField("log") String retrLog);
}
