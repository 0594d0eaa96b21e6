/*
 * Screen for choosing the hands-free unlock distance. initView lists the init-params distance
 * entries and checks the one whose range matches the intent extra, which defaults to 2. A tap
 * writes that range over BLE through its own DigitalKeySettingPresenter. BLE success sends the
 * shared entity's state plus the new range to the server, and the server result marks the tapped
 * item. isPending allows only one write chain at a time.
 */
package com.lorrilin.tbox.centercontrol.digitalkey.distance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.digitalkey.distance.view.DistanceView;
import com.lorrilin.tbox.centercontrol.digitalkey.mvp.DigitalKeySettingContract;
import com.lorrilin.tbox.centercontrol.digitalkey.mvp.DigitalKeySettingPresenter;
import com.lorrilin.tbox.centercontrol.entity.DistanceEntity;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.List;

import unnamed.PageBaseView;
import unnamed.ResourceIds;

public class DistanceActivity extends BaseProActivity<DigitalKeySettingPresenter> implements DigitalKeySettingContract.View {

    public static void start(Context context, int selectItem) {
        Intent intent = new Intent(context, DistanceActivity.class);
        intent.putExtra(INTENT_DATA_KEY, selectItem);
        context.startActivity(intent);
    }

    public static final String INTENT_DATA_KEY = "INTENT_DATA";
    public boolean isPending = false;
    /**
     * Index of the last accepted tap; the BLE and server callbacks use it to find the range and
     * the item to mark.
     */
    public int selectedIndex;
    public IDistanceView distanceView;

    @Override
    public PageBaseView getPageBaseView() {
        if (distanceView != null) {
            return distanceView;
        } else {
            distanceView = new DistanceView(this, new DistanceView.Listener() {
                @Override
                public void onItemclick(int index) {
                    // Ignores taps until the current write finishes. onSetDigitalKeyResult and a
                    // failed BLE write clear isPending.
                    if (isPending) {
                        return;
                    }
                    isPending = true;
                    selectedIndex = index;
                    int range;
                    // An out-of-range index or a failed list lookup falls back to range code 2.
                    try {
                        DistanceEntity entity = TBoxComponent.getInitParams().getDistanceEntities().get(selectedIndex);
                        range = entity.getRange();
                    } catch (Exception e) {
                        e.printStackTrace();
                        range = 2;
                    }
                    mPresenter.setBTKeyDistance(range);
                }
            });
            return distanceView;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackgroundColor(ResourceIds.Color2.white);
        setTitle(getString(R.string.digitalkey_setting_nofeeling_function));
        List<DistanceEntity> distanceList = TBoxComponent.getInitParams().getDistanceEntities();
        for (DistanceEntity distance : distanceList) {
            // Each entry is checked only when its range equals the passed range. For example,
            // extra 1 checks the close entry and unchecks the rest.
            distance.setChecked(distance.getRange() == getIntent().getIntExtra(INTENT_DATA_KEY, 2));
        }
        distanceView.setData(distanceList);
    }

    @Override
    public void onBleSetBTKeyDistance(boolean isSuccess) {
        // On failure isPending is cleared, so later taps are accepted again.
        if (!isSuccess) {
            isPending = false;
        } else {
            int range;
            try {
                // Repeats the tap's lookup with the same fallback to 2, so the server gets the
                // same range that was written over BLE.
                DistanceEntity entity = TBoxComponent.getInitParams().getDistanceEntities().get(selectedIndex);
                range = entity.getRange();
            } catch (Exception e) {
                e.printStackTrace();
                range = 2;
            }
            // Only the range changes; the on/off state is taken unchanged from the shared entity.
            mPresenter.requestDigitalKeySet(TBoxComponent.getCenterControlAction().getCurrentUUID(), DigitalKeySettingPresenter.getEntity().getState(), range);
        }
    }

    @Override
    public void onSetDigitalKeyResult(boolean isSuccess) {
        // Runs on either outcome: it clears the pending flag and marks the tapped index.
        isPending = false;
        distanceView.setItemState(selectedIndex);
    }

    @Override
    public DigitalKeySettingPresenter setPresenter() {
        return new DigitalKeySettingPresenter(this);
    }
}
