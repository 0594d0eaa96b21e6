/*
 * Requests for listing, setting, adding and deleting screensavers. Each method calls the default
 * API with the current auth token from GlobalData. The returned request is not subscribed here, so
 * nothing is sent until the caller subscribes. The doOnSubscribe callbacks are empty.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cytefen.thinkride.ft.screensaver.mvp.ScreenSaverPresenter;

public class ScreenSaverModel extends BaseModel<ScreenSaverPresenter> {
    public Request2<JsonObject> fetchList(String tuc){
        // tuc is passed through to the API unchanged.
        return ApiClientHolder.getInstance().getDefaultApi().listScreensavers(GlobalData.getAuthToken(),tuc).doOnSubscribe(subscription -> {});
    }

    public Request2<JsonObject> setScreenSaver(int id){
        return ApiClientHolder.getInstance().getDefaultApi().setScreensaver(GlobalData.getAuthToken(), id).doOnSubscribe(subscription -> {});
    }

    public Request2<JsonObject> addScreenSaver(String tuc,String image){
        return ApiClientHolder.getInstance().getDefaultApi().addScreensaver(GlobalData.getAuthToken(), tuc,image).doOnSubscribe(subscription -> {});
    }

    public Request2<JsonObject> deleteItem(int id){
        return ApiClientHolder.getInstance().getDefaultApi().deleteScreensaver(GlobalData.getAuthToken(), id).doOnSubscribe(subscription -> {});
    }
}
