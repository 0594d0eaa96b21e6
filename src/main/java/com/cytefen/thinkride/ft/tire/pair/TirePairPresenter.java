/*
 * Sends tire-sensor pairing requests through TirePairModel and shows the paired sensor in the
 * screen's front or rear row when the model reports success.
 */
package com.cytefen.thinkride.ft.tire.pair;

import android.widget.TextView;

import com.cytefen.thinkride.R;

import unnamed.BasePresenter;
import unnamed.TireDevice;
import unnamed.TirePairModel;
import unnamed.TireUtil;

/**
 * Presenter of the tire pairing screen: after the server accepted a pairing it reloads the unit's
 * tire settings and shows the new sensor in its wheel's row (index 1 front, 2 rear).
 */
public class TirePairPresenter extends BasePresenter<TirePairListActivity, TirePairModel> {

    @Override
    public TirePairModel bindModel() {
        // The model gets this presenter so it can call onPairSuccess.
        return new TirePairModel(this);
    }

    /** Asks the server to pair the sensor to the wheel (1 front, 2 rear) of the unit serial. */
    public void pair(TireDevice device, int index, String serial) {
        mModel.requestPair(device, index, serial);
    }

    public void loadTireInfo(String serial) {
        TireUtil.fetchTireSettings();
    }

    public void onPairSuccess(int index, TireDevice device) {
        // The screen may already be gone when the server answers; nothing is drawn then.
        if (mView == null) {
            return;
        }
        // Index 1 picks the front row; any other value picks the rear row.
        TextView row = mView.findViewById(index == 1 ? R.id.tv_tire_pair_front : R.id.tv_tire_pair_rear);
        mView.showPaired(row, device.getMac());
    }
}
