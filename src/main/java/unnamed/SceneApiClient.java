/*
 * One shared instance hands out the scene list endpoint; each getApi call asks ApiClientHolder for
 * the Retrofit interface rather than keeping one.
 */
package unnamed;

import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The flexible screen's scene list on the server (the home page's scene module).
 */
public class SceneApiClient {

    private static final SceneApiClient INSTANCE = new SceneApiClient();

    public static SceneApiClient getInstance() {
        return INSTANCE;
    }

    public SceneApi getApi() {
        return ApiClientHolder.getInstance().getApi(SceneApi.class);
    }

    public interface SceneApi {
        /**
         * Form-encoded POST: token, type and uc go as form fields, and the reply is left as a raw
         * JsonObject for the caller to read.
         */
        @POST("api/scene_list")
        @FormUrlEncoded
        Request2<JsonObject> getScenes(
                @Field("token") String token,
                @Field("type") int type,
                @Field("uc") String uc
        );
    }
}
