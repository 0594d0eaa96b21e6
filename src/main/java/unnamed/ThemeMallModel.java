package unnamed;

import com.google.gson.JsonObject;

/**
 * Theme lists from the server: the recommended (default) themes of a device version, one page of
 * the theme mall, and the user's own themes.
 */
public class ThemeMallModel extends BaseModel<Object> {

    public Request2<JsonObject> getThemeList(String token, String cateCode) {
        return ApiClientHolder.getInstance().getApiService().getRecommendThemeList(token, cateCode);
    }

    public Request2<JsonObject> getPagedThemes(String token, String cateCode, int page, int pageSize, String theme) {
        return ApiClientHolder.getInstance().getApiService().listThemes(token, cateCode, page, pageSize, theme);
    }

    public Request2<JsonObject> getMyThemes(String token, String sort, String whid, int page, int pageSize) {
        return ApiClientHolder.getInstance().getApiService().listMyThemeSettings(token, sort, whid, page, pageSize);
    }
}
