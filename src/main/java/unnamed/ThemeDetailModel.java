/*
 * Each method fetches the API service from the shared ApiClientHolder and returns its Request2 for
 * one theme-detail call, passing the token and arguments straight through. Some method names
 * differ from the service calls they wrap, and only reportDownloaded builds its own payload.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * The theme detail screen's server calls: the theme as the device sees it, the devices it fits,
 * its order and upgrade task, the recommended themes, and the reports of visits, downloads and
 * logs.
 */
public class ThemeDetailModel extends BaseModel<Object> {

    public Request2<JsonObject> createThemeOrder(String token, int themeId, String version, String themeVersion) {
        return ApiClientHolder.getInstance().getApiService().createThemeOrder(token, themeId, version, themeVersion);
    }

    public Request2<JsonObject> getThemeDevices(String token, int themeId) {
        // Calls the service's getThemeVersion, despite this method's name.
        return ApiClientHolder.getInstance().getApiService().getThemeVersion(token, themeId);
    }

    public Request2<JsonObject> createUpgradeTask(String token, int themeId, String version, String themeVersion) {
        return ApiClientHolder.getInstance().getApiService().createThemeUpgradeTask(token, themeId, version, themeVersion);
    }

    public Request2<JsonObject> getThemeInfo(String token, String tuc, int themeId, String version, String themeVersion) {
        return ApiClientHolder.getInstance().getApiService().getThemeInfo(token, tuc, themeId, version, themeVersion);
    }

    public Request2<JsonObject> getThemePage(String token, int themeId, int page, int size) {
        // Fetches the recommended themes, paged by the page and size as given.
        return ApiClientHolder.getInstance().getApiService().getThemeRecommend(token, themeId, page, size);
    }

    /** A visit or a download of a theme goes to the user log as its type, with the theme. */
    public Request2<JsonObject> reportDownloaded(String token, int themeId, String cateCode, String type, String version) {
        // Example: themeId 7, cateCode "c" and version "v" give the content
        // {"cate":"c","theme_id":7,"version":"v"}, with theme_id as a number, logged under the
        // given type.
        JsonObject content = new JsonObject();
        content.addProperty("cate", cateCode);
        content.addProperty("theme_id", themeId);
        content.addProperty("version", version);
        return ApiClientHolder.getInstance().getApiService().reportUserLog(token, type, content.toString());
    }

    /**
     * Uses the same service call as reportDownloaded, but path is the log type and log is sent as
     * given.
     */
    public Request2<JsonObject> reportLog(String token, String path, String log) {
        return ApiClientHolder.getInstance().getApiService().reportUserLog(token, path, log);
    }
}
