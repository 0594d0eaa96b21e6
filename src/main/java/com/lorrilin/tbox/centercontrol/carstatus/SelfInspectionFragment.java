/*
 * Runs the self-inspection page. When the presenter is attached, it either replays the presenter's
 * static caches or starts a fresh check. A fresh check disables the check button and asks the
 * presenter for product columns; the callbacks then run from onGetProductColumns to
 * requestSelfInspection to refreshInfo and end in onGetSelfInspection, which shows the result. The
 * first load uses optType 0, and the recheck button opens a confirmation dialog whose positive
 * button starts the same chain with optType 1.
 */
package com.lorrilin.tbox.centercontrol.carstatus;

import android.view.View;

import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.carstatus.mvp.CarStatusContract;
import com.lorrilin.tbox.centercontrol.carstatus.mvp.CarStatusPresenter;
import com.lorrilin.tbox.centercontrol.carstatus.view.SelfInspectionFragmentView;
import com.lorrilin.tbox.centercontrol.entity.CarStatusItemEntity;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.List;
import java.util.Map;

import unnamed.DialogBuilder;
import unnamed.PageBaseView;

public class SelfInspectionFragment extends BaseFragment<CarStatusPresenter> implements CarStatusContract.View {
    public ISelfInspectionFragmentView inspectionView;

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
    public CarStatusPresenter setPresenter() {
        return new CarStatusPresenter();
    }

    @Override
    public void afterSetPresenter() {
        loadCachedInspection();
    }

    @Override
    public PageBaseView getPageBaseView() {
        // Built on the first call and cached; a recheck tap only opens the dialog, and its
        // negative button simply closes it without a request.
        return inspectionView != null ? this.inspectionView : (inspectionView = new SelfInspectionFragmentView((BaseProActivity) getActivity(), new SelfInspectionFragmentView.Listener() {
            @Override
            public void onBtRecheck() {
                DialogBuilder.create(SelfInspectionFragment.this.getContext())
                        .setMessage(SelfInspectionFragment.this.getString(R.string.car_state_wakeup_dialog_msg))
                        .setPositiveButton(SelfInspectionFragment.this.getString(R.string.car_state_wakeup_dialog_msg_positive), new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View v) {
                                // optType 1 marks a check that the user started from the dialog.
                                requestInspection(1);
                            }
                        })
                        .setNegativeButton(SelfInspectionFragment.this.getString(R.string.car_state_wakeup_dialog_msg_negative))
                        .setCancelable(true)
                        .show();
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view's destroy runs after the base fragment has finished its own teardown.
        inspectionView.destroy();
    }

    /**
     * 第一次加载，优先读取缓存数据
     */
    private void loadCachedInspection() {
        // 未刷新过车辆自检或无缓存时重新请求，否则读取缓存
        if (!CarStatusActivity.IS_LOADED || (CarStatusPresenter.carStatusEntityCache == null || CarStatusPresenter.carStatusItemEntitiesCache == null)) {
            // Requests fresh data unless the activity has already sent its wake-up and both
            // presenter caches are non-null; for example, IS_LOADED true with a null item cache
            // still leads to a request.
            requestInspection(0);
        } else {
            inspectionView.setDataList(CarStatusPresenter.carStatusItemEntitiesCache);
            // fromAction false tells the view that this result is a cached replay.
            inspectionView.setSelfInspectionResult(CarStatusPresenter.carStatusEntityCache.getStatus(), CarStatusPresenter.carStatusEntityCache.getAlias(), CarStatusPresenter.carStatusEntityCache.getUpdateTime(), false);
        }
    }

    /**
     * 刷新车辆自检
     */
    public final void requestInspection(int optType) {
        // The button stays disabled until the chain ends; it is turned back on here only after a
        // failed inspection request.
        inspectionView.setCheckButtonState(false);
        mPresenter.requestGetCarStateProductColumns(TBoxComponent.getCenterControlAction().getCurrentUUID(), 1, optType);
    }

    @Override
    public void onGetProductColumns(List<CarStatusItemEntity> carStatusItemEntityList, int optType) {
        inspectionView.setDataList(carStatusItemEntityList);
        // optType is passed along unchanged, so the inspection request keeps track of whether the
        // check was the first load or a user recheck.
        mPresenter.requestSelfInspection(optType);
    }

    @Override
    public void onRequestSelfInspection(boolean success) {
        // On failure, the button is re-enabled so the user can retry; on success, refreshInfo
        // fetches the result, which arrives in onGetSelfInspection.
        if (success) {
            mPresenter.refreshInfo();
        } else {
            inspectionView.setCheckButtonState(true);
        }
    }

    @Override
    public void onGetSelfInspection(int status, Map<String, Integer> alias, long getTime) {
        // fromAction true marks this as a live result, unlike the cached replay in
        // loadCachedInspection.
        inspectionView.setSelfInspectionResult(status, alias, getTime, true);
    }

}
