/*
 * Builds the network calls for saved routes: delete, detail, paged list, rename and upload. Each
 * method gets the RideApi service from the BleConnectionManager config. It sets the call to run on
 * RxSchedulers.io() and to deliver results on the Android main thread, so callers receive them on
 * the UI thread. The upload turns a cached trace file and its fields into a multipart form.
 */
package unnamed;

import org.reactivestreams.Subscription;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import com.google.gson.JsonObject;
import com.lorrilin.map.gaode.ui.amap.mvp.MyRoadCollectPresenter;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RoadCollectModel extends BaseModel<MyRoadCollectPresenter> {

    public RoadCollectModel(MyRoadCollectPresenter presenter) {
        super(presenter);
    }

    public Request2<JsonObject> deleteRoute(String token, int id) {
        return BleConnectionManager.getConfig().getApi(RideApi.class).deleteRoute(token, id)
            .subscribeOn(RxSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Subscription>() {
                @Override
                public void accept(Subscription subscription) throws Exception {
                }
            });
    }

    public Request2<JsonObject> fetchRoadCollectDetail(int routeId) {
        return BleConnectionManager.getConfig().getApi(RideApi.class).getRouteDetail(routeId)
            .subscribeOn(RxSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Subscription>() {
                @Override
                public void accept(Subscription subscription) throws Exception {
                }
            });
    }

    public Request2<JsonObject> searchRoadCollects(String token, int pageNo, int pageSize) {
        return BleConnectionManager.getConfig().getApi(RideApi.class).getRouteList(token, pageNo, pageSize)
            .subscribeOn(RxSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Subscription>() {
                @Override
                public void accept(Subscription subscription) throws Exception {
                }
            });
    }

    public Request2<JsonObject> renameRoute(String token, int id, String name) {
        return BleConnectionManager.getConfig().getApi(RideApi.class).renameRoute(token, id, name)
            .subscribeOn(RxSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Subscription>() {
                @Override
                public void accept(Subscription subscription) throws Exception {
                }
            });
    }

    /**
     * Wraps a string as a form part body; uploadRoadFile uses it for every text field, including
     * the empty-string fallbacks.
     */
    public final RequestBody toTextBody(String text) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), text);
    }

    /**
     * The name argument becomes the route name field, and start time, end time, distance, speed
     * and type are sent as the text they are given.
     */
    public Request2<JsonObject> uploadRoadFile(String name, String startTime, String endTime, String distance,
                                               String speed, String type, String path, Integer status, Integer typePlanning) {
        // The trace is read from the cache file that path resolves to, and the form part takes
        // that file's own name, not the name argument.
        File mCacheTraceFile = RouteCache.getShareFile(path);
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), mCacheTraceFile);

        // MultipartBody.Part
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", mCacheTraceFile.getName(), requestFile);

        // The account field is filled from the current session token, not from a parameter.
        RequestBody accountId = toTextBody(AppEnvironment.getInstance().getToken());
        RequestBody routename = toTextBody(name);
        RequestBody startTimeBody = toTextBody(startTime);
        RequestBody endTimeBody = toTextBody(endTime);
        RequestBody distanceBody = toTextBody(distance);
        RequestBody speedBody = toTextBody(speed);
        RequestBody typeBody = toTextBody(type);
        RequestBody statusBody;
        // A null status or planning type is still sent, as an empty-string part, so the form
        // always has the same set of fields.
        if (status != null) {
            statusBody = toTextBody(status.toString());
        } else {
            statusBody = toTextBody("");
        }
        RequestBody typePlanningBody;
        if (typePlanning != null) {
            typePlanningBody = toTextBody(typePlanning.toString());
        } else {
            typePlanningBody = toTextBody("");
        }


        // The file part is passed after type and before status and planning type.
        return BleConnectionManager.getConfig().getApi(RideApi.class).saveRoute(accountId, routename, startTimeBody,
                endTimeBody, distanceBody, speedBody, typeBody, body, statusBody, typePlanningBody)
            .subscribeOn(RxSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Subscription>() {
                @Override
                public void accept(Subscription subscription) throws Exception {
                }
            });
    }


}
