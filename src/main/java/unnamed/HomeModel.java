/*
 * Holds two kinds of methods. The Flowable ones wrap one server call each, through ApiService or,
 * for T-Box control, the GPS API from BleConnectionManager. The load ones return nothing and call
 * back into the presenter (requestGlobalSettings and the like), checking first that mPresenter is
 * set; loadMainData instead calls a static HomePresenter method. Navigation icon samples are saved
 * as a JSON array in preferences under KEY_NAVI_ICON_SAMPLES.
 */
package unnamed;

import android.content.Context;

import com.cytefen.thinkride.ft.home.HomePresenter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.tbox.ft.tbox.http.IGpsApi;
import com.pelnorex.thinkride.util.LogWrapper;

import io.reactivex.Flowable;

/**
 * The home frame's requests. Each returns the reply as JSON; HomePresenter picks the scheduler
 * and the consumer that reads it.
 */
public class HomeModel extends BaseModel<HomePresenter> {

    /** Where the navigation icon samples are kept (a JSON array of strings). */
    public static final String KEY_NAVI_ICON_SAMPLES = "navi_icon_samples";

    public HomeModel(HomePresenter presenter) {
        super(presenter);
    }

    private static ApiService api() {
        // Looked up on every call rather than kept.
        return ApiClientHolder.getInstance().getApiService();
    }

    public Flowable<JsonObject> getEcologyConfig(String tuc) {
        // The token is read from AppContext here, not passed in, unlike getCarRelation.
        return api().getEcologyConfig(AppContext.getToken3(), tuc).toFlowable();
    }

    public Flowable<JsonObject> getCarRelation(String token, String tuc) {
        return api().getCarRelation(token, tuc).toFlowable();
    }

    /** The T-Box control request with the selected status as both its type and status. */
    public Flowable<JsonObject> getTboxControl(String token, String tuc, int selectStatus) {
        // The GPS API comes from BleConnectionManager, not ApiClientHolder.
        return BleConnectionManager.getInstance().getGpsApi(IGpsApi.class)
                .requestTboxControl(token, tuc, selectStatus, selectStatus).toFlowable();
    }

    public Flowable<JsonObject> getGlobalSettings() {
        return api().getConfig().toFlowable();
    }

    /** The sample library newer than the given data version, for the given platform (type). */
    public Flowable<JsonObject> getNaviIconSamples(String version, int count, int type) {
        // A version that is null or not a number is logged and sent as 0; "12" gives 12, "v2"
        // gives 0.
        int dataVersion = 0;
        try {
            dataVersion = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            LogWrapper.e("HomeModel", "sample version: " + version);
        }
        return api().listSamples(AppContext.getToken3(), type, dataVersion).toFlowable();
    }

    public void saveNaviIconSamples(String[] samples) {
        // Replaces the stored value; Gson writes a null array as the JSON null.
        PreferenceHelper.putString(KEY_NAVI_ICON_SAMPLES, new Gson().toJson(samples));
    }

    /** The devices' info, the data the home frame shows first. */
    public void loadMainData() {
        // A static call, so it runs even when mPresenter is null.
        HomePresenter.updateAllDeviceInfo();
    }

    /** The server's global settings. */
    public void loadGlobalSettings() {
        if (mPresenter != null) {
            mPresenter.requestGlobalSettings();
        }
    }

    /** The ecology (accessory) config of the connected device. */
    public void loadEcologyConfig() {
        // Without a selected device nothing is requested; getTucOrEmpty is handed on as the
        // vehicle code.
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (mPresenter != null && device != null) {
            mPresenter.requestEcologyConfig(device.getTucOrEmpty());
        }
    }

    /** The navigation icon samples newer than the saved version. */
    public void loadNaviIconSamples() {
        if (mPresenter != null) {
            // The saved data version goes out as text, with count 0 and type 1.
            mPresenter.requestNaviIconSamples(String.valueOf(com.cytefen.thinkride.manager.PreferencesManager.getNaviIconSampleDataVersion()), 0, 1);
        }
    }

    /**
     * Searches the key near the current city; the first match goes back to the presenter as an
     * input tip (moveMap is handed on as its append flag).
     */
    public void searchAddress(Context context, String key, long waitTime, boolean moveMap) {
        NaviProvider mapService = AppEnvironment.getMapService();
        // getCityName is called again when the result arrives, so a city change in between shows
        // in the tip.
        mapService.searchAddressByKey(context, null, mapService.getCityName(), key, waitTime, false,
                new ResultCallback<SearchResultInfo>() {
                    @Override
                    public void result(SearchResultInfo info) {
                        // The presenter may be gone or the search may find nothing; either way the
                        // result is dropped.
                        if (mPresenter == null || info == null) {
                            return;
                        }
                        LatLng latLng = info.getLatLng();
                        mPresenter.onInputTipsResult(info.getAddress(), moveMap, latLng, mapService.getCityName(), info.getName());
                    }
                });
    }
}
