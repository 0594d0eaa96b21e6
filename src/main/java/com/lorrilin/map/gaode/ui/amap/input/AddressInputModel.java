/*
 * Runs the address-input requests against the map search service and the local history store, and
 * reports back to the presenter. Tip searches use the service's asynchronous input-tips call and
 * return with the keyword and requestTime of their own request. POI searches are paged, and their
 * results are logged with each item's distance from the current position. History loading and
 * clearing run on an I/O scheduler under a lock on the history data source and deliver a status
 * code on the main thread. The route check is synchronous and sorts the first and last entries by
 * their coordinates and distance.
 */
package com.lorrilin.map.gaode.ui.amap.input;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.greendao.AddressHistoryDao;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.map.gaode.ui.amap.collection.history.AddressHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressHistoryDataSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiResult;
import unnamed.AppEnvironment;
import unnamed.BaseModel;
import unnamed.CoordinateConverter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import unnamed.GeoRecord;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import org.jetbrains.annotations.NotNull;
import unnamed.ResultObserver2;
import unnamed.RxSchedulers;

public class AddressInputModel extends BaseModel<AddressInputPresenter> implements AddressInputContract.ModelContract {

    public AddressInputModel(AddressInputPresenter addressInputPresenter) {
        super(addressInputPresenter);
    }

    public static final String TAG = "AddressInputModel";

    /**
     * The tips are narrowed by the city from CoordinateConverter and, when known, by the current
     * position. The listener passes tipList and rCode to the presenter without checking either, so
     * the view decides what a null list or an error code means.
     */
    @Override
    public void searchTips(Context context, final String keyword, int historySize, final long requestTime) {
        InputtipsQuery inputquery = new InputtipsQuery(keyword, CoordinateConverter.getInstance().getCity());
        LatLng currentCarLatLng = AppEnvironment.getInstance().getCurrentLatLng();
        if (currentCarLatLng != null) {
            //设置当前经纬度
            inputquery.setLocation(new LatLonPoint(currentCarLatLng.getLatitude(), currentCarLatLng.getLongitude()));
        }
        Inputtips inputTips = new Inputtips(context, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                LogWrapper.e("搜索结果", "result is " + rCode);
                // keyword, historySize and requestTime are captured from this call, so a reply
                // that arrives after a newer search still carries the values of its own request.
                mPresenter.onInputTips(tipList, rCode, keyword, historySize, requestTime);
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    /**
     * 兴趣点搜索
     */
    @Override
    public void searchPoi(Context context, final String keyword, int pageSize, final int page) {
        // The position is read once here and captured by the listener, so distances are measured
        // from where the car was when the search began, not from where it is when results arrive.
        final LatLng currentCarLatLng = AppEnvironment.getInstance().getCurrentLatLng();
        final String TAG = "AddressInputModel";
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", CoordinateConverter.getInstance().getCity());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(page);//设置查询页码
        if (currentCarLatLng != null) {
            query.setLocation(new LatLonPoint(currentCarLatLng.getLatitude(), currentCarLatLng.getLongitude()));
        }
        LogWrapper.e(TAG, "兴趣点搜索:: " + keyword + " - " + pageSize + " - " + page);
        PoiSearch poiSearch = null;
        try {
            // Creating the search can throw; the catch prints the exception, the search is not
            // started and nothing is reported to the presenter.
            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int resultCode) {
                    // A missing result or item list is only logged with its result code.
                    if (poiResult == null || poiResult.getPois() == null) {
                        LogWrapper.e(TAG, "onPoiSearched failed:: " + resultCode);
                        return;
                    }
                    List<PoiItem> poiItemList = poiResult.getPois();
                    LogWrapper.e(TAG, "onPoiSearched result:: " + poiResult + " - " + poiItemList.size() + " - " + resultCode);
                    for (PoiItem item : poiItemList) {
                        LatLonPoint latLonPoint = item.getLatLonPoint();
                        // A distance needs both points, so when no position is known every item is
                        // skipped.
                        if (currentCarLatLng == null) {
                            continue;
                        }
                        float distance = (float) AppEnvironment.getNavigation().calculateLineDistance(currentCarLatLng, new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                        // Rounds metres to one decimal of a km: 12345 m gives 12345 / 1000 * 10 =
                        // 123.45, which rounds to 123, then 12.3, shown as 12.3km.
                        LogWrapper.e(TAG, "onPoiSearched:: " + distance + " - " + String.format("%.1fkm", Math.round(distance / 1000f * 10) / 10f) + " - " + item.toString());
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
                    LogWrapper.e(TAG, "onPoiItemSearched:: " + poiItem + " - " + resultCode);
                }
            });
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载历史记录
     */
    @Override
    public void loadHistory(int pageSize) {
        // Reads the total count and the newest pageSize history records by AddTime on an I/O
        // thread, then calls onHistoryLoaded on the main thread.
        Observable.create(new ObservableOnSubscribe<ApiResult<List<GeoRecord>>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<ApiResult<List<GeoRecord>>> emitter) throws Exception {
                try {
                    AddressHistoryDataSource ds = AppEnvironment.getInstance().getDaoSession().getAddressHistoryDataSource();
                    // Locking the data source keeps the count and the page read together against
                    // other blocks that lock it, such as the deleteAll in clearHistory.
                    synchronized (ds) {
                        long count = ds.count();
                        List<GeoRecord> list = ds.queryBuilder().orderDesc(AddressHistoryDao.Properties.AddTime).limit(pageSize).build().list();
                        // Code 2 means no more records and maps to State.End; code 1 maps to
                        // Normal. With 25 records, pageSize 20 gives 1 (more to load) and pageSize
                        // 30 gives 2. pageSize 100 always gives 2, whatever the count.
                        emitter.onNext(new ApiResult<List<GeoRecord>>(pageSize == 100 || count <= pageSize ? 2 : 1, "查询成功", list));
                    }
                } catch (Exception e) {
                    // A failed query still emits, as code 2 with an empty list, so the presenter
                    // still gets a State.End call with no records.
                    emitter.onNext(new ApiResult<List<GeoRecord>>(2, "查询失败", new ArrayList<GeoRecord>()));
                } finally {
                    // Completing in finally ends the stream on both paths, after exactly one
                    // onNext.
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ApiResult<List<GeoRecord>>>() {
                    @Override
                    public void accept(ApiResult<List<GeoRecord>> response) throws Exception {
                        mPresenter.onHistoryLoaded(response.getData(), response.getCode() == 1 ? AddressHistoryAdapter.State.Normal : AddressHistoryAdapter.State.End);
                    }
                }).subscribe();
    }

    /**
     * 清空历史记录
     */
    @Override
    public void clearHistory() {
        // Deletes all history records on an I/O thread and emits 1 on success, or 2 when deleteAll
        // throws. The code reaches the view through onHistoryCleared and showMessage on the main
        // thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    AddressHistoryDataSource ds = AppEnvironment.getInstance().getDaoSession().getAddressHistoryDataSource();
                    synchronized (ds) {
                        ds.deleteAll();
                        emitter.onNext(1);
                    }
                } catch (Exception e) {
                    LogWrapper.e("清空", "报错：" + e.getMessage());
                    emitter.onNext(2);
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        mPresenter.onHistoryCleared(integer);
                    }
                }).subscribe(new ResultObserver2<>());
    }

    @Override
    public void checkRoute(List<AddressInput> addressInputList) {
        // The first and last list entries are the route endpoints, so the list must hold at least
        // one entry. An endpoint without coordinates falls back to the current navigation
        // position; if that is also missing, the check ends with type 3.
        if ((addressInputList.get(0).getNaviLatLng() == null || addressInputList.get(addressInputList.size() - 1).getNaviLatLng() == null)
                && CoordinateConverter.getInstance().getCurrentNaviLatLng() == null) {//且当前经纬度为空
            mPresenter.onRouteCheck(3, addressInputList);
            return;
        }
        // When both endpoints lack coordinates, from and to are both the current position, their
        // distance is 0 and the result is type 2.
        LatLng from = addressInputList.get(0).getNaviLatLng() == null
                ? new LatLng(CoordinateConverter.getInstance().getCurrentNaviLatLng().getLatitude(), CoordinateConverter.getInstance().getCurrentNaviLatLng().getLongitude())
                : new LatLng(addressInputList.get(0).getNaviLatLng().getLatitude(), addressInputList.get(0).getNaviLatLng().getLongitude());
        LatLng to = addressInputList.get(addressInputList.size() - 1).getNaviLatLng() == null ? new LatLng(CoordinateConverter.getInstance().getCurrentNaviLatLng().getLatitude(), CoordinateConverter.getInstance().getCurrentNaviLatLng().getLongitude()) : new LatLng(addressInputList.get(addressInputList.size() - 1).getNaviLatLng().getLatitude(), addressInputList.get(addressInputList.size() - 1).getNaviLatLng().getLongitude());
        float distance = (float) AppEnvironment.getNavigation().calculateLineDistance(from, to);
        // Endpoints under 100 m apart give type 2, for example at 80 m; 100 m or more gives type
        // 1.
        if (distance < 100) {
            mPresenter.onRouteCheck(2, addressInputList);
            return;
        }
        mPresenter.onRouteCheck(1, addressInputList);
    }
}
