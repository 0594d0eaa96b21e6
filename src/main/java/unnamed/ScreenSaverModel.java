package unnamed;

import com.google.gson.JsonObject;
import com.cytefen.thinkride.ft.screensaver.mvp.ScreenSaverPresenter;

/**
 * The auth token is read when a method is called, not on subscribe. A token changed after the flow
 * is built is not picked up.
 */
public class ScreenSaverModel extends BaseModel<ScreenSaverPresenter> {
    public FlowSource<JsonObject> fetchList(int screenSize){
        return ApiClientHolder.getInstance().getDefaultApi().fetchScreenSaverList(GlobalData.getAuthToken(),screenSize).doOnSubscribe(subscription -> {});
    }

    public FlowSource<JsonObject> fetchDetail(String code){
        return ApiClientHolder.getInstance().getDefaultApi().fetchScreenSaverDetail(GlobalData.getAuthToken(), code).doOnSubscribe(subscription -> {});
    }

    public FlowSource<JsonObject> updateItem(String name,String code){
        return ApiClientHolder.getInstance().getDefaultApi().updateScreenSaver(GlobalData.getAuthToken(), name,code).doOnSubscribe(subscription -> {});
    }

    public FlowSource<JsonObject> deleteItem(String code){
        return ApiClientHolder.getInstance().getDefaultApi().deleteScreenSaver(GlobalData.getAuthToken(), code).doOnSubscribe(subscription -> {});
    }
}
