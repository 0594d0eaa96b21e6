/*
 * Builds the requests behind a car settings presenter: unbind, rename, update one setting, fetch
 * the car relation and bind. Unbinding uses the TBoxComponent API with the token from
 * BleConnectionManager's user info. The others use the default API from ApiClientHolder, and bind
 * and relation take the token from the caller.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import com.google.gson.JsonObject;
import com.lorrilin.tbox.component.TBoxComponent;
import com.cytefen.thinkride.ft.tbox.set.TBoxSetPresenter;

public class TBoxSetModel extends BaseModel<TBoxSetPresenter> {
    public TBoxSetModel(TBoxSetPresenter tBoxSetPresenter) {
        super(tBoxSetPresenter);
    }

    public Request2<JsonObject> requestUnbind(String carId) {
        return TBoxComponent.getIHttp().getSelfTBoxApi().requestDeleteCar(BleConnectionManager.getUserInfo().getToken(), carId);
    }

    public Request2<JsonObject> requestRenameCar(String deviceId, String name) {
        // The consumer given to doOnFilter has an empty body, so no action runs in it.
        return ApiClientHolder.getInstance().getDefaultApi().renameCar(deviceId, name).doOnFilter(new Consumer<ResponseFilter>() {
            @Override
            public void accept(ResponseFilter responseFilter) {
            }
        });
    }

    public Request2<JsonObject> requestUpdateCarSetting(String deviceId, String key, int value) {
        // Same empty doOnFilter consumer as requestRenameCar.
        return ApiClientHolder.getInstance().getDefaultApi().updateCarSetting(deviceId, key, value).doOnFilter(new Consumer<ResponseFilter>() {
            @Override
            public void accept(ResponseFilter responseFilter) {
            }
        });
    }

    public Request2<JsonObject> fetchCarRelation(String token, String carId) {
        return ApiClientHolder.getInstance().getDefaultApi().getCarRelation(token, carId);
    }

    public Request2<JsonObject> requestBind(String token, String carId, int type) {
        return ApiClientHolder.getInstance().getDefaultApi().bindCar(token, carId, type);
    }
}
