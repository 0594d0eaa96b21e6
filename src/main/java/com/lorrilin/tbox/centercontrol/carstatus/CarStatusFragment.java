/*
 * Shows the vehicle status page. Once the presenter is attached, it requests the status of the
 * current vehicle and pushes the stored total mileage to the view straight away. The presenter
 * answers through onGetCarState, which gives the status list to the view along with the fetch time
 * formatted as year/month/day and 24-hour time. The view is created lazily in getPageBaseView and
 * cached in fragmentView, which both refreshVehicleStatus and onGetCarState use.
 */
package com.lorrilin.tbox.centercontrol.carstatus;

import android.view.View;

import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.carstatus.mvp.CarStatusContract;
import com.lorrilin.tbox.centercontrol.carstatus.mvp.CarStatusPresenter;
import com.lorrilin.tbox.centercontrol.carstatus.view.CarStatusFragmentView;
import com.lorrilin.tbox.centercontrol.entity.CarStatusItemEntity;
import com.lorrilin.tbox.centercontrol.entity.VehicleStatus;
import com.lorrilin.tbox.component.TBoxComponent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.PageBaseView;

public class CarStatusFragment extends BaseFragment<CarStatusPresenter> implements CarStatusContract.View {
    public List<CarStatusItemEntity> carStatusItems = new ArrayList<>();
    public ICarStatusFragmentView fragmentView;

    @Override
    public void beforeInitView() {

    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindView(View v) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public PageBaseView getPageBaseView() {
        // Built on the first call and then reused; the host activity is cast to BaseProActivity
        // for the view's constructor.
        return fragmentView != null ? fragmentView : (fragmentView = new CarStatusFragmentView((BaseProActivity) getActivity()));
    }

    @Override
    public CarStatusPresenter setPresenter() {
        return new CarStatusPresenter();
    }

    @Override
    public void afterSetPresenter() {
        // Runs after mPresenter is set, so refreshVehicleStatus can use it.
        refreshVehicleStatus();
    }

    @Override
    public void onGetCarState(List<VehicleStatus> vehicleStatusList, long getTime) {
        fragmentView.setDataList(vehicleStatusList);
        // getTime is in epoch milliseconds; the formatted text fills the placeholder of the
        // car_state_update_time string.
        fragmentView.setUpdateTime(getString(R.string.car_state_update_time, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(getTime))));
    }

    private void refreshVehicleStatus() {
        // The status request answers later through onGetCarState, but the mileage is shown at once
        // from the value stored in TBoxComponent rather than from that response.
        mPresenter.requestVehicleStatus(TBoxComponent.getCenterControlAction().getCurrentUUID());
        fragmentView.setAllDistance(TBoxComponent.TOTAL_MILEAGE); // 初始化整车总里程
    }
}
