/*
 * Shows or hides the home-screen screensaver tile according to the SDK's screensaver option. Its
 * layout is inflated the first time the tile is shown, and taps on the container go to the
 * ability's toScreenSaver.
 */
package com.cytefen.thinkride.ft.home.function.imp;

import android.view.View;
import android.view.ViewGroup;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeScreenSaver;
import com.cytefen.thinkride.ft.home.function.views.IModuleView;
import com.cytefen.thinkride.sdk.SQSdk;

import unnamed.BaseFragmentView;
import unnamed.BaseModuleView;

/**
 * 首页屏保区域
 *
 */
public class HomeModuleScreenSaverView extends BaseModuleView<IAbilityHomeScreenSaver> implements IModuleView {

    public View contentView;


    public HomeModuleScreenSaverView(BaseFragmentView baseFragmentView, IAbilityHomeScreenSaver ability) {
        super(baseFragmentView, ability);
        // The container belongs to the fragment layout and must exist, because the click listener
        // is attached without a null check.
        mViewContainer = (ViewGroup) findViewById(R.id.fl_screensaver_container);
        mViewContainer.setOnClickListener(this::onContainerClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_module_screensaver;
    }

    @Override
    public void showModule() {
        // 是否展示屏保
        if (!SQSdk.getSQFunctionOptions().isModelIsShowScreenSaver()) {
            hideModule();
            return;
        }

        // Inflation happens only on the first enabled call, and later calls just make the
        // container visible again.
        if (null == contentView) {
            contentView = inflate(getLayoutId());
        }

        if (null != this.mViewContainer) {
            this.mViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideModule() {
        if (null == mViewContainer) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden tile takes up no layout space.
        this.mViewContainer.setVisibility(View.GONE);
    }

    /**
     * 点击屏保
     */
    private void onContainerClick(View view) {
        mAbility.toScreenSaver();
    }
}
