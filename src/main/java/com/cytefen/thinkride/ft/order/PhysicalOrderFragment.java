/*
 * Fragment that only inflates the fragment_good layout: every lifecycle hook and the click handler
 * have empty bodies, and setPresenter returns null, so no presenter is supplied to the base class.
 */
package com.cytefen.thinkride.ft.order;

import android.view.View;

import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.cytefen.thinkride.R;

public class PhysicalOrderFragment extends BaseFragment {


    @Override
    public int getLayout() {
        return R.layout.fragment_good;
    }

    @Override
    public void bindView(View rootView) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
