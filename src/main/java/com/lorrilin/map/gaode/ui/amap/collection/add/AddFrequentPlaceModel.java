/*
 * Does the database work and tip search for the screen that adds frequent places, and reports each
 * outcome to the presenter. Every storage method wraps its work in an RxJava Observable that runs
 * on RxSchedulers.io(). It locks the DAO it uses, emits exactly one result and then completes, and
 * the result is delivered on the Android main thread to a presenter callback. Frequent places are
 * rejected when the name already exists and are appended with the next sort number. Special
 * addresses are inserted or overwritten by type. Searches use lastSearchTime so that only the
 * newest search reaches the presenter.
 */
package com.lorrilin.map.gaode.ui.amap.collection.add;

import android.content.Context;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.greendao.AddressHistoryDao;
import com.lorrilin.data.greendao.FrequentPlaceDao;
import com.lorrilin.data.greendao.SpecialAddressDao;
import com.lorrilin.map.gaode.ui.amap.collection.history.AddressHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressHistoryDataSource;
import unnamed.ApiResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppEnvironment;
import unnamed.BaseModel;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import unnamed.FrequentPlace;
import unnamed.GeoRecord;
import unnamed.NaviCarHelper;
import io.reactivex.ObservableOnSubscribe;
import org.jetbrains.annotations.NotNull;
import unnamed.RxSchedulers;
import unnamed.SpecialAddress;

/**
 * @description: 添加常去点页面的数据层实现
 **/
public class AddFrequentPlaceModel extends BaseModel<AddFrequentPlacePresenter> implements AddFrequentPlaceContract.Navigator {
    //上次搜索时间，用于忽略过期的搜索回调
    public long lastSearchTime;

    /**
     * Hands the presenter to BaseModel; every callback in this class reports back through
     * mPresenter.
     */
    public AddFrequentPlaceModel(AddFrequentPlacePresenter presenter) {
        super(presenter);
    }

    /**
     * 添加常去点
     */
    @Override
    public void addFrequentAddress(final GeoRecord geoRecord) {
        // Emits one code: 1 means added, 2 means a place with the same name already exists, 3
        // means the insert returned a negative id or an exception was thrown.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    AddressHistoryDataSource<FrequentPlace, Long> source = AppEnvironment.getInstance().getDaoSession().getFrequentPlaceDao();
                    // Holding the DAO's monitor keeps the duplicate check, the max-sort query and
                    // the insert together as one step against any other code that synchronizes on
                    // the same object. Without it, two concurrent adds could both pass the check
                    // or pick the same sort number.
                    synchronized (source) {
                        // Duplicates are detected by name alone, so the same name at different
                        // coordinates is still rejected with code 2.
                        FrequentPlace current = source.queryBuilder()
                                .where(FrequentPlaceDao.Properties.Name.eq(geoRecord.getLabel()))
                                .unique();
                        if (current != null) {
                            //有重复
                            emitter.onNext(2);
                        } else {
                            //无重复
                            //查询最大的排序号
                            List<FrequentPlace> frequentPlaces = source.queryBuilder()
                                    .orderDesc(FrequentPlaceDao.Properties.Sort)
                                    .limit(1)
                                    .build()
                                    .list();
                            // insertId is declared here but only assigned after the new row is
                            // built.
                            long insertId;
                            FrequentPlace frequentPlace = new FrequentPlace();
                            frequentPlace.setName(geoRecord.getLabel());
                            frequentPlace.setAddress(geoRecord.getTag());
                            frequentPlace.setLatitude(geoRecord.getLatitude());
                            frequentPlace.setLongitude(geoRecord.getLongitude());
                            frequentPlace.setRemark(geoRecord.getRemark());
                            // Sort number example: if the highest stored sort is 5, the new place
                            // gets 6. If the table is empty it gets 1, which places the newest
                            // entry last in ascending sort order.
                            if (frequentPlaces == null || frequentPlaces.size() == 0) {
                                //默认的排序号
                                frequentPlace.setSort(1L);
                            } else {
                                //在之前的基础上加1
                                frequentPlace.setSort(frequentPlaces.get(0).getSort() + 1);
                            }
                            // A negative id from insert is treated as a failed add, code 3.
                            insertId = source.insert(frequentPlace);
                            if (insertId < 0) {
                                //添加失败
                                emitter.onNext(3);
                            } else {
                                //添加成功
                                emitter.onNext(1);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a failed query, ends as code 3, so the presenter
                    // always receives a result.
                    LogWrapper.e("添加常去点", "报错：" + e.getMessage());
                    emitter.onNext(3);
                } finally {
                    // Completing in finally guarantees that the stream ends after its single
                    // value, on both the success path and the error path.
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The label is passed along with the code so that the view can name the
                        // place in its add result.
                        mPresenter.notifyResult(geoRecord.getLabel(),integer);
                    }
                });
    }

    /**
     * 添加常去点
     */
    @Override
    public void addFrequentTip(final Tip tip) {
        // Same flow and result codes as addFrequentAddress, with fields taken from the tip. The
        // POI id is stored as the remark.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            // Runs on the io scheduler, like the other subscribe bodies.
            @Override
            public void subscribe(@NotNull ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    AddressHistoryDataSource<FrequentPlace, Long> source = AppEnvironment.getInstance().getDaoSession().getFrequentPlaceDao();
                    synchronized (source) {
                        FrequentPlace current = source.queryBuilder()
                                .where(FrequentPlaceDao.Properties.Name.eq(tip.getName()))
                                .unique();
                        if (current != null) {
                            //有重复
                            emitter.onNext(2);
                        } else {
                            //无重复
                            //查询最大的排序号
                            List<FrequentPlace> frequentPlaces = source.queryBuilder()
                                    .orderDesc(FrequentPlaceDao.Properties.Sort)
                                    .limit(1)
                                    .build()
                                    .list();
                            long insertId;
                            FrequentPlace frequentPlace = new FrequentPlace();
                            frequentPlace.setName(tip.getName());
                            frequentPlace.setAddress(tip.getAddress());
                            // If the tip has no point, getPoint() yields null and this line
                            // throws. The catch block turns that into code 3 rather than a crash.
                            frequentPlace.setLatitude(tip.getPoint().getLatitude());
                            frequentPlace.setLongitude(tip.getPoint().getLongitude());
                            // The remark holds the POI id here, whereas addFrequentAddress copies
                            // the record's remark.
                            frequentPlace.setRemark(tip.getPoiID());
                            if (frequentPlaces == null || frequentPlaces.size() == 0) {
                                //默认的排序号
                                frequentPlace.setSort(1L);
                            } else {
                                //在之前的基础上加1
                                frequentPlace.setSort(frequentPlaces.get(0).getSort() + 1);
                            }
                            insertId = source.insert(frequentPlace);
                            if (insertId < 0) {
                                //添加失败
                                emitter.onNext(3);
                            } else {
                                //添加成功
                                emitter.onNext(1);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogWrapper.e("添加常去点", "报错：" + e.getMessage());
                    emitter.onNext(3);
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        mPresenter.notifyResult(tip.getName(),integer);
                    }
                });
    }

    @Override
    public void loadHistory(int limit) {
        // Loads up to `limit` history rows, ordered by add time ascending.
        Observable.create(new ObservableOnSubscribe<ApiResult<List<GeoRecord>>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<ApiResult<List<GeoRecord>>> emitter) throws Exception {
                // Result code 1 means more rows may exist (State.Normal), and 2 means the list is
                // complete (State.End).
                try {
                    AddressHistoryDataSource<GeoRecord, Long> source = AppEnvironment.getInstance().getDaoSession().getAddressHistoryDao();
                    List<GeoRecord> geoRecords;
                    synchronized (source) {
                        // The count is taken under the same lock as the query, so the "more rows"
                        // decision matches the rows returned. Example: limit 20 and total 35 give
                        // code 1. Limit 20 and total 15 give code 2. Limit 100 always gives code
                        // 2, whatever the total.
                        long total = source.count();
                        geoRecords = source.queryBuilder()
                                .orderAsc(AddressHistoryDao.Properties.AddTime).limit(limit).build().list();
                        // 如果最大查询数为100条或者总数不超过查询数，则没有更多了
                        emitter.onNext(new ApiResult(((limit == 100 || total <= limit) ? 2 : 1), "查询成功", geoRecords));
                    }
                } catch (Exception e) {
                    LogWrapper.e("查询历史记录", "报错：" + e.getMessage());
                    // On failure the view gets an empty list marked End. It is never told about
                    // the error, so it just stops paging.
                    emitter.onNext(new ApiResult(2, "查询失败", new ArrayList<GeoRecord>()));
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<List<GeoRecord>>>() {
                    @Override
                    public void accept(ApiResult<List<GeoRecord>> result) throws Exception {
                        // Any code other than 1 maps to End, which includes the failure case.
                        mPresenter.renderHistory(result.getData(), result.getCode() == 1 ? AddressHistoryAdapter.State.Normal : AddressHistoryAdapter.State.End);
                    }
                });
    }

    /**
     * 开始搜索
     */
    @Override
    public void searchAddress(Context context, final String text) {
        // The same timestamp is stored in the shared field and captured locally. A newer call
        // overwrites the field, and this callback can then tell that it is stale.
        final long curMillion = lastSearchTime = System.currentTimeMillis();
        // The listener is called later, and only when NaviCarHelper delivers results.
        NaviCarHelper.searchTips(context, text, new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int code) {
                LogWrapper.e("搜索结果", "searchMillion is " +
                        lastSearchTime +
                        ",curMillion is " + curMillion);
                // Example: search A starts at 1000 ms and search B at 1005 ms. A's callback
                // compares 1000 with 1005 and is dropped. Two searches in the same millisecond
                // share a value, so both would pass.
                if (curMillion != lastSearchTime) {
                    //说明有更新搜索刷新了
                    return;
                }
                // The query text is passed back so that the view can match the results to what was
                // typed.
                mPresenter.handleOnGetInputtips(list, code,text);
            }
        });

    }

    @Override
    public void saveHistoryAddress(final int type, final GeoRecord geoRecord) {
        // Inserts or overwrites the single special address of the given type. Emits 1 on success
        // and 3 on a negative insert id or an exception.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    AddressHistoryDataSource<SpecialAddress, Long> source = AppEnvironment.getInstance().getDaoSession().getSpecialAddressDao();
                    // The lock keeps the lookup and the following insert or update together, so
                    // that two saves of the same type cannot both insert.
                    synchronized (source) {
                        // unique() expects at most one row per type. That holds because this
                        // method only inserts when none is found.
                        SpecialAddress current = source.queryBuilder()
                                .where(SpecialAddressDao.Properties.Type.eq(type))
                                .unique();
                        // No row of this type yet: a new one is created and the type is set, which
                        // this branch alone does.
                        if (current == null) {
                            SpecialAddress specialAddress = new SpecialAddress();
                            specialAddress.setName(geoRecord.getLabel());
                            specialAddress.setAddress(geoRecord.getTag());
                            specialAddress.setLatitude(geoRecord.getLatitude());
                            specialAddress.setLongitude(geoRecord.getLongitude());
                            specialAddress.setRemark(geoRecord.getRemark());
                            specialAddress.setType(type);

                            long insertId = source.insert(specialAddress);
                            if (insertId < 0) {
                                //添加失败
                                emitter.onNext(3);
                            } else {
                                //添加成功
                                emitter.onNext(1);
                            }
                        } else {
                            // An existing row keeps its id and type, and only its name, address,
                            // coordinates and remark are replaced.
                            current.setName(geoRecord.getLabel());
                            current.setAddress(geoRecord.getTag());
                            current.setLatitude(geoRecord.getLatitude());
                            current.setLongitude(geoRecord.getLongitude());
                            current.setRemark(geoRecord.getRemark());
                            // The update's outcome is not inspected. Unless it throws, the result
                            // is reported as success.
                            source.update(current);
                            //修改成功
                            emitter.onNext(1);
                        }
                    }
                } catch (Exception e) {
                    // Errors here are logged under the same tag as the frequent-place adds.
                    LogWrapper.e("添加常去点", "报错：" + e.getMessage());
                    emitter.onNext(3);
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The presenter receives the same (name, code) pair as for frequent-place
                        // adds, so the view shows both through showAddResult.
                        mPresenter.notifyResult(geoRecord.getLabel(),integer);
                    }
                });
    }

    @Override
    public void saveTipAddress(final int type, final Tip tip) {
        // Same upsert as saveHistoryAddress, using the tip's name, address, point and POI id.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    AddressHistoryDataSource<SpecialAddress, Long> source = AppEnvironment.getInstance().getDaoSession().getSpecialAddressDao();
                    synchronized (source) {
                        SpecialAddress current = source.queryBuilder()
                                .where(SpecialAddressDao.Properties.Type.eq(type))
                                .unique();
                        if (current == null) {
                            SpecialAddress specialAddress = new SpecialAddress();
                            specialAddress.setName(tip.getName());
                            specialAddress.setAddress(tip.getAddress());
                            // A tip without a point throws here and is reported as code 3.
                            specialAddress.setLatitude(tip.getPoint().getLatitude());
                            specialAddress.setLongitude(tip.getPoint().getLongitude());
                            specialAddress.setType(type);
                            // As in addFrequentTip, the POI id is stored as the remark.
                            specialAddress.setRemark(tip.getPoiID());

                            long insertId = source.insert(specialAddress);
                            if (insertId < 0) {
                                //添加失败
                                emitter.onNext(3);
                            } else {
                                //添加成功
                                emitter.onNext(1);
                            }
                        } else {
                            // The overwrite mirrors the insert branch but leaves the type
                            // unchanged.
                            current.setName(tip.getName());
                            current.setAddress(tip.getAddress());
                            current.setLatitude(tip.getPoint().getLatitude());
                            current.setLongitude(tip.getPoint().getLongitude());
                            current.setRemark(tip.getPoiID());
                            source.update(current);
                            //修改成功
                            emitter.onNext(1);
                        }
                    }
                } catch (Exception e) {
                    LogWrapper.e("添加常去点", "报错：" + e.getMessage());
                    emitter.onNext(3);
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        mPresenter.notifyResult(tip.getName(),integer);
                    }
                });
    }

    @Override
    public void clearHistory() {
        // Deletes all address history. Code 1 means cleared, 2 means failed; either way the
        // presenter passes it on through onHistoryCleared.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    AddressHistoryDataSource<GeoRecord, Long> source = AppEnvironment.getInstance().getDaoSession().getAddressHistoryDao();
                    synchronized (source) {
                        // Removes every history row; no limit or filter applies.
                        source.deleteAll();
                        emitter.onNext(1);
                    }
                } catch (Exception e) {
                    LogWrapper.e("清空", "报错：" + e.getMessage());
                    // Failure uses code 2 here, unlike the add methods, which use 3.
                    emitter.onNext(2);
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) throws Exception {
                        // The code is passed on unchanged; the view decides what 1 and 2 show.
                        mPresenter.onHistoryCleared(code);
                    }
                });
    }
}
