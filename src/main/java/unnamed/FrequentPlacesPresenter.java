/*
 * Loads, deletes and counts stored frequent places and special addresses on behalf of the
 * presenter held in mPresenter. Each database method builds an Observable whose body runs on
 * RxSchedulers.io() and emits one value on both its success and its failure path before
 * completing. That value then reaches an mPresenter callback on the Android main thread. Failures
 * never reach onError: they become a result with null data or a fixed code. The two distance
 * checks and the move handler instead run synchronously on the calling thread.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.ObservableEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.greendao.FrequentPlaceDao;
import com.lorrilin.data.greendao.SpecialAddressDao;
import com.lorrilin.map.common.info.LatLng;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public class FrequentPlacesPresenter extends BaseModel<FrequentPlacePresenter> implements FrequentPlaceContract.FrequentPlaceListener {

    public FrequentPlacesPresenter(FrequentPlacePresenter presenter) {
        super(presenter);
    }

    @Override
    public void findFrequentPlace(final String name) {
        // Looks up the frequent place whose Name equals name with unique(). Any exception,
        // including one thrown by the query, is caught and sent as a result with null data.
        Observable.create(new ObservableOnSubscribe<ApiResult<FrequentPlace>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<ApiResult<FrequentPlace>> emitter) throws Exception {
                try {
                    AddressHistoryDataSource frequentPlaceStore = AppEnvironment.getInstance().getDaoSession().getFrequentPlaceDao();
                    // Locks the DAO object itself, so the query excludes the other blocks here
                    // that lock the same DAO instance; loadFrequentPlaces does not take this lock.
                    synchronized (frequentPlaceStore) {
                        FrequentPlace frequentPlace = (FrequentPlace) frequentPlaceStore.queryBuilder()
                                .where(FrequentPlaceDao.Properties.Name.eq(name))
                                .build().unique();
                        // Code 1 and a null message are used on success and on failure alike, so
                        // callers can tell the cases apart only by whether the data is null.
                        emitter.onNext(new ApiResult<>(1, null, frequentPlace));
                    }
                } catch (Exception e) {
                    emitter.onNext(new ApiResult<>(1, null, null));
                } finally {
                    // Runs after onNext on both paths, so each subscription completes exactly
                    // once.
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ApiResult<FrequentPlace>>() {
                    @Override
                    public void accept(ApiResult<FrequentPlace> result) throws Exception {
                        // Runs on the main thread because of observeOn. The data is null when
                        // nothing matched or the query failed.
                        mPresenter.showAddedFrequentPlace(result.getData());
                    }
                })
                .subscribe(new ResultObserver2<>());
    }

    @Override
    public void deleteSpecialAddress(final int type) {
        // Deletes every special address of the given type and reports 1 when the step finishes
        // without an exception, even if nothing matched, or 2 when it throws.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    AddressHistoryDataSource specialAddressStore = AppEnvironment.getInstance().getDaoSession().getSpecialAddressDao();
                    synchronized (specialAddressStore) {
                        List<SpecialAddress> specialAddresses = specialAddressStore.queryBuilder()
                                .where(SpecialAddressDao.Properties.Type.eq(type))
                                .build().list();
                        // Skips deleteInTx for a null or empty result, so a type with no rows
                        // still reports 1.
                        if (specialAddresses != null && specialAddresses.size() > 0) {
                            specialAddressStore.deleteInTx(specialAddresses);
                        }
                        emitter.onNext(1);
                    }
                } catch (Exception e) {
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
                        // Passes type back with the code, so the presenter knows which address the
                        // result belongs to.
                        mPresenter.onSpecialAddressDeleted(type, integer);
                    }
                }).subscribe();
    }

    @Override
    public void loadFrequentPlaces() {
        // Loads all frequent places ordered by Sort ascending. A failure yields a result with null
        // data, not an empty list.
        Observable.create(new ObservableOnSubscribe<ApiResult<List<FrequentPlace>>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<ApiResult<List<FrequentPlace>>> emitter) throws Exception {
                try {
                    // Logs the worker thread id; the matching log in the consumer prints the main
                    // thread id, which shows the thread hop.
                    LogWrapper.e("查询常去点列表", "当前线程：" + Thread.currentThread().getId());
                    List<FrequentPlace> frequentPlaces = AppEnvironment.getInstance().getDaoSession()
                            .getFrequentPlaceDao().queryBuilder()
                            .orderAsc(FrequentPlaceDao.Properties.Sort)
                            .build()
                            .list();
                    emitter.onNext(new ApiResult<>(1, null, frequentPlaces));
                } catch (Exception e) {
                    emitter.onNext(new ApiResult<>(1, null, null));
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ApiResult<List<FrequentPlace>>>() {
                    @Override
                    public void accept(ApiResult<List<FrequentPlace>> listApiResult) throws Exception {
                        LogWrapper.e("查询常去点列表", "当前线程线程：" + Thread.currentThread().getId());
                        mPresenter.showFrequentPlaces(listApiResult.getData());
                    }
                })
                .subscribe(new ResultObserver2<>());
    }

    @Override
    public void checkSpecialAddressDistance(SpecialAddress specialAddress) {
        // Reports 3 when no current location is known, 2 when the address is closer than 100 by
        // calculateLineDistance, and 1 otherwise. For example, a distance of 99.5 gives 2, and
        // exactly 100 gives 1.
        LatLng currentLatLng = AppEnvironment.getInstance().getCurrentLatLng();
        if (currentLatLng == null) {
            mPresenter.onSpecialAddressDistanceChecked(3, specialAddress);
            return;
        }
        LatLng latLng = new LatLng(specialAddress.getLatitude(), specialAddress.getLongitude());
        // The double distance is narrowed to float before the comparison with 100.
        float distance = (float) AppEnvironment.getMapService().calculateLineDistance(currentLatLng, latLng);
        if (distance < 100) {
            mPresenter.onSpecialAddressDistanceChecked(2, specialAddress);
        } else {
            mPresenter.onSpecialAddressDistanceChecked(1, specialAddress);
        }
    }

    @Override
    public void checkFrequentPlaceDistance(FrequentPlace frequentPlace) {
        // Same codes and threshold as checkSpecialAddressDistance.
        LatLng currentLatLng = AppEnvironment.getInstance().getCurrentLatLng();
        if (currentLatLng == null) {
            mPresenter.onFrequentPlaceDistanceChecked(3, frequentPlace);
            return;
        }
        LatLng latLng = new LatLng(frequentPlace.getLatitude(), frequentPlace.getLongitude());
        float distance = (float) AppEnvironment.getMapService().calculateLineDistance(currentLatLng, latLng);
        if (distance < 100) {
            mPresenter.onFrequentPlaceDistanceChecked(2, frequentPlace);
        } else {
            mPresenter.onFrequentPlaceDistanceChecked(1, frequentPlace);
        }
    }

    @Override
    public void onFrequentPlacesMoved(List<FrequentPlace> addressEntities, int from, int to) {
        // Runs on the calling thread, not on the io scheduler, and passes the list and both
        // indices to FrequentPlaceStore.move unchanged.
        FrequentPlaceStore.move(addressEntities, from, to);
    }

    @Override
    public void loadSpecialAddress(final int type) {
        // Looks up the single special address of the given type with unique(). A failure yields
        // null data, and showSpecialAddress always receives the requested type alongside it.
        Observable.create(new ObservableOnSubscribe<ApiResult<SpecialAddress>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<ApiResult<SpecialAddress>> emitter) throws Exception {
                try {
                    LogWrapper.e("查询特殊地址", "结果");
                    AddressHistoryDataSource specialAddressStore = AppEnvironment.getInstance().getDaoSession().getSpecialAddressDao();
                    synchronized (specialAddressStore) {
                        SpecialAddress specialAddress = (SpecialAddress) specialAddressStore.queryBuilder()
                                .where(SpecialAddressDao.Properties.Type.eq(type))
                                .build().unique();
                        emitter.onNext(new ApiResult<>(1, null, specialAddress));
                        LogWrapper.e("查询特殊地址", "结果");
                    }
                } catch (Exception e) {
                    LogWrapper.e("查询特殊地址", "结果");
                    emitter.onNext(new ApiResult<>(1, null, null));
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ApiResult<SpecialAddress>>() {
                    @Override
                    public void accept(ApiResult<SpecialAddress> specialAddress) throws Exception {
                        LogWrapper.e("查询特殊地址", "结果");
                        mPresenter.showSpecialAddress(type, specialAddress.getData());
                    }
                }).subscribe();
    }

    @Override
    public void checkFrequentPlaceCount() {
        // Counts the stored frequent places under the DAO lock and turns the count into whether
        // adding is enabled.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<Long> emitter) throws Exception {
                try {
                    AddressHistoryDataSource frequentPlaceStore = AppEnvironment.getInstance().getDaoSession().getFrequentPlaceDao();
                    synchronized (frequentPlaceStore) {
                        long count = frequentPlaceStore.count();
                        emitter.onNext(count);
                    }
                } catch (Exception e) {
                    // On failure it emits 1, which is below the limit, so adding stays enabled
                    // when the count cannot be read.
                    emitter.onNext(1L);
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        // Adding is allowed while fewer than 50 places are stored: 49 gives true,
                        // 50 gives false.
                        boolean isAllowedToAdd = count == null || count < 50;
                        mPresenter.setAddEnabled(isAllowedToAdd);
                    }
                }).subscribe();
    }
}
