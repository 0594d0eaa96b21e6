/*
 * Activity built on BaseProActivity whose three overrides return defaults: layout id 0, an empty
 * initView and a null presenter.
 */
package com.lorrilin.tbox.ft.tbox.unlock;

import android.os.Bundle;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;

public class BluetoothInsensitiveUnlockingActivity extends BaseProActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }
}
