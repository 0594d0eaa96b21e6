/*
 * Does the data work for route search: checks a chosen place's distance from the current
 * navigation position, looks up saved home and company places, stores the car type, and reads or
 * clears the address history table. Each result goes back through a presenter notify call.
 * Database work runs on RxSchedulers.io() and the result is handled on the Android main thread.
 * History reads and clears in this class lock the history DAO object, so a count followed by a
 * query cannot interleave with a deleteAll.
 */
package com.lorrilin.map.gaode.ui.amap.search;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.greendao.AddressHistoryDao;
import com.lorrilin.data.greendao.SpecialAddressDao;
import com.lorrilin.map.common.constant.CarType;
import com.lorrilin.map.gaode.ui.amap.collection.history.AddressHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.AppEnvironment;
import unnamed.BaseModel;
import unnamed.CarTypeChangedEvent;
import unnamed.CoordinateConverter;
import unnamed.GeoRecord;
import unnamed.ResultObserver2;
import unnamed.SpecialAddress;
import unnamed.AddressHistoryDataSource;
import unnamed.RxSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class RouteSearchModel extends BaseModel<RouteSearchPresenter> implements SearchContract.ModelContract {

    public RouteSearchModel(RouteSearchPresenter presenter) {
        super(presenter);
    }

    /**
     * Reports 3 when there is no current navigation position. Otherwise it compares the
     * straight-line distance in metres: a place 80 m away gives 2 (too close to serve as a
     * destination), and one 150 m away gives 1.
     */
    @Override
    public void checkAddress(GeoRecord address) {
        if (CoordinateConverter.getInstance().getCurrentNaviLatLng() == null) {
            mPresenter.notifyAddressCheck(3, address);
        } else {
            float dis = AMapUtils.calculateLineDistance(new LatLng(
                    CoordinateConverter.getInstance().getCurrentNaviLatLng().getLatitude(),
                    CoordinateConverter.getInstance().getCurrentNaviLatLng().getLongitude()),
                    new LatLng(address.getLatitude(), address.getLongitude()));
            if (dis < 100) {
                mPresenter.notifyAddressCheck(2, address);
            } else {
                mPresenter.notifyAddressCheck(1, address);
            }
        }
    }

    /**
     * Uses the same 3/2/1 rule and 100 m threshold as checkAddress, applied to a saved home or
     * company place.
     */
    @Override
    public void checkFrequentAddress(SpecialAddress specialAddress) {
        if (CoordinateConverter.getInstance().getCurrentNaviLatLng() == null) {
            mPresenter.notifyFrequentCheck(3, specialAddress);
        } else {
            float dis = AMapUtils.calculateLineDistance(new LatLng(
                            CoordinateConverter.getInstance().getCurrentNaviLatLng().getLatitude(),
                            CoordinateConverter.getInstance().getCurrentNaviLatLng().getLongitude()),
                    new LatLng(specialAddress.getLatitude(), specialAddress.getLongitude()));
            if (dis < 100) {
                mPresenter.notifyFrequentCheck(2, specialAddress);
            } else {
                mPresenter.notifyFrequentCheck(1, specialAddress);
            }
        }
    }

    /**
     * Emits exactly one result and then completes. A failed query is sent with null data, just
     * like an empty table, so the view treats a failure as no saved place and opens the add
     * screen.
     */
    @Override
    public void loadSpecialAddress(int type) {
        Observable.create(new ObservableOnSubscribe<ApiResult<SpecialAddress>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<ApiResult<SpecialAddress>> emitter) throws Exception {
                try {
                    SpecialAddress specialAddress = null;
                    // With greenDAO, unique() returns null when no row matches and throws when
                    // more than one matches; a throw lands in the catch below.
                    specialAddress = AppEnvironment.getInstance().getDaoSession().getSpecialAddressDao().queryBuilder()
                            .where(SpecialAddressDao.Properties.Type.eq(type)).build().unique();
                    emitter.onNext(new ApiResult<>(1, "查询完成", specialAddress));
                } catch (Exception e) {
                    emitter.onNext(new ApiResult<>(1, "查询出错", null));
                } finally {
                    emitter.onComplete();
                }
            }

        }).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ApiResult<SpecialAddress>>() {
            @Override
            public void accept(ApiResult<SpecialAddress> specialAddressApiResult) throws Exception {
                mPresenter.notifyFrequentPlace(type, specialAddressApiResult.getData());
            }
        }).subscribe();
    }

    /**
     * A special account cannot switch to motor, so nothing is stored or posted. For any other
     * change the new type is stored and CarTypeChangedEvent is posted only when it differs from
     * the stored type, so tapping the current tab posts nothing.
     */
    @Override
    public void changeCarType(int carType) {
        if (AppEnvironment.getInstance().getAccount().isSpecial() && carType == CarType.Motor.getType()) {
            return;
        }
        if (AppEnvironment.getInstance().getCarType().getType() != carType) {
            AppEnvironment.getInstance().setCarType(carType);
            EventBus.getDefault().post(new CarTypeChangedEvent(carType));
        }
    }

    /**
     * Returns the newest records first, ordered by AddTime, up to limit.
     */
    @Override
    public void loadHistory(int limit) {
        Observable.create(new ObservableOnSubscribe<ApiResult<List<GeoRecord>>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<ApiResult<List<GeoRecord>>> emitter) throws Exception {
                try {
                    List<GeoRecord> addressHistories = null;
                    AddressHistoryDataSource addressHistoryDao = AppEnvironment.getInstance().getDaoSession().getAddressHistoryDao();
                    synchronized (addressHistoryDao) {
                        long count = addressHistoryDao.count();
                        addressHistories = addressHistoryDao.queryBuilder().orderDesc(AddressHistoryDao.Properties.AddTime)
                                .limit(limit).build().list();
                        // Code 2, shown as End, is used when limit is 100 or the table has no more
                        // rows than the limit. For example, 12 rows with limit 5 gives code 1
                        // (Normal, more can be loaded), while 3 rows gives 2. A failure sends an
                        // empty list with code 2.
                        emitter.onNext(new ApiResult<>(limit == 100 || count <= limit ? 2 : 1,
                                "查询成功", addressHistories));
                    }
                } catch (Exception e) {
                    emitter.onNext(new ApiResult<>(2, "查询失败", new ArrayList<>()));
                } finally {
                    emitter.onComplete();
                }
            }

        }).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ApiResult<List<GeoRecord>>>() {
            @Override
            public void accept(ApiResult<List<GeoRecord>> result) throws Exception {
                mPresenter.notifyHistory(result.getData(), result.getCode() == 1 ? AddressHistoryAdapter.State.Normal : AddressHistoryAdapter.State.End);
            }
        }).subscribe(new ResultObserver2<>());
    }

    /**
     * Deletes every history row and emits 1 on success, or logs the error and emits 2; the
     * presenter passes the code to showHistoryClearResult.
     */
    @Override
    public void clearHistory() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    AddressHistoryDataSource addressHistoryDao = AppEnvironment.getInstance().getDaoSession().getAddressHistoryDao();
                    synchronized (addressHistoryDao) {
                        addressHistoryDao.deleteAll();
                        emitter.onNext(1);
                    }
                } catch (Exception e) {
                    LogWrapper.e("清空", "报错：" + e.getMessage());
                    emitter.onNext(2);
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                mPresenter.notifyHistoryCleared(integer);
            }
        }).subscribe();
    }
}
