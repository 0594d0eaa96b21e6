/*
 * Shows or hides the home-screen wallpaper tile according to the SDK's wallpaper-change option.
 * Its layout is inflated the first time the tile is shown, and taps on the container go to the
 * ability's toWallpaperList.
 */
package com.cytefen.thinkride.ft.home.function.imp;

import android.view.View;
import android.view.ViewGroup;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeWallpaper;
import com.cytefen.thinkride.ft.home.function.views.IModuleWallpaperView;
import com.cytefen.thinkride.sdk.SQSdk;

import unnamed.BaseFragmentView;
import unnamed.BaseModuleView;

/**
 * 首页壁纸区域
 *
 */
public class HomeModuleWallpaperView extends BaseModuleView<IAbilityHomeWallpaper> implements IModuleWallpaperView {

    public View contentView;


    public HomeModuleWallpaperView(BaseFragmentView baseFragmentView, IAbilityHomeWallpaper ability) {
        super(baseFragmentView, ability);
        // The container belongs to the fragment layout and must exist, because the click listener
        // is attached without a null check.
        mViewContainer = (ViewGroup) findViewById(R.id.fl_wallpaper_container);
        mViewContainer.setOnClickListener(this::onContainerClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_module_wallpaper;
    }

    @Override
    public void showModule() {
        // 是否展示壁纸
        if (!SQSdk.getSQFunctionOptions().isModelIsShowWallpaperChange()) {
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
     * 点击壁纸
     */
    private void onContainerClick(View view) {
        mAbility.toWallpaperList();
    }
}
