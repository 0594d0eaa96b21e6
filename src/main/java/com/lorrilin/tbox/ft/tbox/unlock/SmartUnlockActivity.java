/*
 * Activity on BaseProActivity that reports layout id 0 and a null presenter; its view setup only
 * sets a fixed window title.
 */
package com.lorrilin.tbox.ft.tbox.unlock;

import android.os.Bundle;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;

public class SmartUnlockActivity extends BaseProActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("智能解锁设置");
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

}
