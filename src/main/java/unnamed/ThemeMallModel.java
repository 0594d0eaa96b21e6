/*
 * Each method fetches the shared API service and returns its Request2 for one theme list, passing
 * the token and paging values through unchanged; the method names here differ from the service
 * calls they wrap.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * Theme lists from the server: the recommended (default) themes of a device version, one page of
 * the theme mall, and the user's own themes.
 */
public class ThemeMallModel extends BaseModel<Object> {

    public Request2<JsonObject> getThemeList(String token, String version) {
        return ApiClientHolder.getInstance().getApiService().getRecommendThemeList(token, version);
    }

    public Request2<JsonObject> getPagedThemes(String token, String version, int page, int pageSize, String searchType) {
        return ApiClientHolder.getInstance().getApiService().listThemes(token, version, page, pageSize, searchType);
    }

    /**
     * Unlike the mall list, this call sends themeVersion too and no search type.
     */
    public Request2<JsonObject> getMyThemes(String token, String version, String themeVersion, int page, int pageSize) {
        return ApiClientHolder.getInstance().getApiService().listMyThemeSettings(token, version, themeVersion, page, pageSize);
    }
}
