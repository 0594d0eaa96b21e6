/*
 * Drives the car status screen by running the model's requests on the IO scheduler and delivering
 * results to the view on the main thread, with each subscription tied to the view's lifecycle
 * through bindAutoDispose. Self-inspection runs in two stages: requestSelfInspection starts it and
 * stamps lastRequestTime, then refreshInfo begins a Handler loop. Each message in that loop calls
 * fetchSelfInspectionInfo, which re-arms the loop every 6 seconds while the result is pending.
 * pollCount caps the loop, and detach clears any queued poll.
 */
package com.lorrilin.tbox.centercontrol.carstatus.mvp;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.base.IBaseView;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.tbox.centercontrol.entity.CarStatusEntity;
import com.lorrilin.tbox.centercontrol.entity.CarStatusItemEntity;
import com.lorrilin.tbox.centercontrol.entity.VehicleStatus;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import unnamed.BasePresenter;
import unnamed.ErrorHandler;
import unnamed.RxSchedulers;

public class CarStatusPresenter extends BasePresenter<CarStatusContract.View, CarStatusModel>
{

    /**
     * Wall-clock time in milliseconds of the last self-inspection response; it is sent to the
     * server in seconds when polling and stays 0 until the first response.
     */
    public long lastRequestTime;

    /**
     * Counts poll messages handled since the last reset; it is reset when a new inspection is
     * requested and when the loop times out.
     */
    public int pollCount = 0;

    /**
     * Created in attach, so it is null until attach runs.
     */
    public Handler pollHandler;

    public static final int MSG_POLL_SELF_INSPECTION = 0xf;

    /**
     * Static, so the last completed inspection outlives this presenter and is shared by every
     * instance.
     */
    public static CarStatusEntity carStatusEntityCache;

    /**
     * Holds the last product column list received, shared statically like the inspection cache.
     */
    public static List<CarStatusItemEntity> carStatusItemEntitiesCache;

    @Override
    public void attach(IBaseView view) {
        super.attach(view);
        // The Handler takes the calling thread's Looper, so attach has to run on a thread that has
        // one.
        pollHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if(msg.what == MSG_POLL_SELF_INSPECTION){
                    pollCount ++;
                    // Poll messages 1 to 10 each trigger a fetch and the 11th gives up, so with
                    // the 6 second re-arm a pending inspection is abandoned about 60 seconds after
                    // the first poll.
                    if(pollCount > 10){
                        pollCount = 0;
                        mView.showErrorToast("自检超时");
                        mView.onRequestSelfInspection(false);
                        pollHandler.removeMessages(MSG_POLL_SELF_INSPECTION);
                    }
                    else {
                        fetchSelfInspectionInfo();
                    }
                }
                // Returning false also lets the Handler's own handleMessage run, and that method
                // does nothing for a plain Handler.
                return false;
            }
        });
    }

    @Override
    public void detach() {
        super.detach();
        // Drops a queued poll so the loop does not fire against a detached view.
        pollHandler.removeMessages(MSG_POLL_SELF_INSPECTION);
    }

    @Override
    public CarStatusModel bindModel()
    {
        return new CarStatusModel();
    }

    public final void fetchSelfInspectionInfo()
    {
        // Converts the millisecond stamp to seconds; before any inspection response this sends 0.
        mModel.requestGetSelfInspectionInfo(TBoxComponent.getCenterControlAction().getCurrentUUID(),
                lastRequestTime/1000)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<CarStatusEntity>>()
                {
                    @Override
                    public void onResponse(@NonNull BaseBean<CarStatusEntity> response)
                    {
                        mView.hideLoading();
                        if (response.isSuccess() && response.getData() != null)
                        {
                            CarStatusEntity carStatusEntity = response.getData();
                            int  status = carStatusEntity.getStatus();
                            // A status of 0 is treated as pending, so the loop is re-armed for
                            // another poll in 6 seconds until the counter in the Handler stops it.
                            if(status == 0){
                                pollHandler.sendEmptyMessageDelayed(MSG_POLL_SELF_INSPECTION, 6*1000);
                            }
                            else { // 自检结果
                                pollHandler.removeMessages(MSG_POLL_SELF_INSPECTION);
                                // A finished result with an empty alias map stops polling but
                                // reaches neither the cache nor the view.
                                if(carStatusEntity.getAlias().size() > 0){
                                    carStatusEntityCache = carStatusEntity;
                                    mView.onGetSelfInspection(
                                            carStatusEntity.getStatus(),carStatusEntity.getAlias(), carStatusEntity.getUpdateTime());
                                }
                            }
                        }
                        else
                        {
                            mView.showErrorToast(response.getMsg());
                        }
                    }
                }, new ErrorHandler()
                {
                    // A failed request schedules no further poll, so the loop ends here without
                    // the timeout toast.
                    @Override
                    public void handleError(@NonNull String msg)
                    {
                        mView.hideLoading();
                        mView.showErrorToast(msg);
                    }
                });
    }

    /**
     * Posts an immediate poll, which counts toward the same 10-poll limit as the delayed ones.
     */
    public void refreshInfo(){
        pollHandler.sendEmptyMessage(MSG_POLL_SELF_INSPECTION);
    }

    /**
     * cols is not sent to the server; it is passed through to the view along with the returned
     * list.
     */
    public void requestGetCarStateProductColumns(String tboxName, int configure, int cols)
    {
        mView.showLoading("");
        mModel.requestGetCarStateProductColumns(tboxName, configure)
            .subscribeOn(RxSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(mView.bindAutoDispose())
            .subscribe(new ConvertConsumer<BaseBean<List<CarStatusItemEntity>>>()
            {
                @Override
                public void onResponse(@NonNull BaseBean<List<CarStatusItemEntity>> response)
                {
                    if (response.isSuccess() && response.getData() != null)
                    {
                        carStatusItemEntitiesCache = response.getData();
                        mView.onGetProductColumns(response.getData(), cols);
                        mView.hideLoading();
                    }
                    else
                    {
                        mView.showErrorToast(response.getMsg());
                        mView.hideLoading();
                    }
                }
            }, new ErrorHandler()
            {
                @Override
                public void handleError(@NonNull String msg)
                {
                    mView.showErrorToast(msg);
                    mView.hideLoading();
                }
            });
    }

    /**
     * Only starts the inspection and reports whether the request succeeded; polling for the result
     * starts separately through refreshInfo.
     */
    public void requestSelfInspection(int type)
    {
        pollCount = 0;  // 重置轮询计数
        mView.showLoading("");
        mModel.requestSelfInspection(TBoxComponent.getCenterControlAction().getCurrentUUID(), type).subscribeOn(RxSchedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(new ConvertConsumer<BaseBean>()
        {
            @Override
            public void onResponse(@NonNull BaseBean response)
            {
                // The time is stamped on any response, failed or not, and before the view is told,
                // so a poll started from onRequestSelfInspection sends this time.
                lastRequestTime = System.currentTimeMillis();
                mView.hideLoading();
                if (!response.isSuccess())
                {
                    mView.showErrorToast(response.getMsg());
                }

                mView.onRequestSelfInspection(response.isSuccess());
            }
        }, new ErrorHandler()
        {
            @Override
            public void handleError(@NonNull String msg)
            {
                mView.hideLoading();
                mView.showErrorToast(msg);
                mView.onRequestSelfInspection(false);
            }
        });
    }

    public void requestVehicleStatus(String tboxName)
    {
        mModel.requestVehicleStatus(tboxName)
            .subscribeOn(RxSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(mView.bindAutoDispose())
            .subscribe(new ConvertConsumer<BaseBean<List<VehicleStatus>>>()
            {
                @Override
                public void onResponse(@NonNull BaseBean<List<VehicleStatus>> response)
                {
                    if (response.isSuccess() && response.getData() != null)
                    {
                        // Server time arrives in seconds, and multiplying by the long 1000L keeps
                        // the product in long arithmetic; a server time of 5 becomes 5000
                        // milliseconds.
                        mView.onGetCarState(response.getData(), response.getServerTime() * 1000L);
                    }
                    else
                    {
                        mView.showErrorToast(response.getMsg());
                    }
                }
            }, new ErrorHandler()
            {
                @Override
                public void handleError(@NonNull String msg)
                {
                    mView.showErrorToast(msg);
                }
            });
    }
    
    /**
     * Fires the wake-up request for its side effect only: both the response and any error are
     * ignored, and no loading indicator is shown.
     */
    public void requestWakeUp(String tboxName)
    {
        mModel.requestWakeUp(tboxName)
            .subscribeOn(RxSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(mView.bindAutoDispose())
            .subscribe(new ConvertConsumer<BaseBean<List<VehicleStatus>>>()
                {
                    @Override
                    public void onResponse(@NonNull BaseBean<List<VehicleStatus>> response)
                    {

                    }
                }, new ErrorHandler()
                {
                    @Override
                    public void handleError(@NonNull String msg)
                    {

                    }
                });
    }
}
