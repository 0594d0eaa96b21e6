/*
 * Hosts the vehicle status screen as a tabbed pager. The first page is always CarStatusFragment,
 * and a second SelfInspectionFragment page is added only when the center-control action reports
 * self-inspection support. The page view, its adapter and its page listener are created lazily in
 * getPageBaseView. The first time page 1 is selected, the presenter is asked to wake the current
 * vehicle and the static IS_LOADED flag is set, which SelfInspectionFragment reads to choose
 * between cached and fresh inspection data.
 */
package com.lorrilin.tbox.centercontrol.carstatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.carstatus.mvp.CarStatusContract;
import com.lorrilin.tbox.centercontrol.carstatus.mvp.CarStatusPresenter;
import com.lorrilin.tbox.centercontrol.carstatus.view.CarStatusActivityView;
import com.lorrilin.tbox.component.TBoxComponent;

import unnamed.PageBaseView;

public class CarStatusActivity extends BaseProActivity<CarStatusPresenter> implements CarStatusContract.View {
    public ICarStatusActivityView pageView;

    public static void start(Context context) {
        // Launches this screen with a plain explicit intent that carries no extras.
        context.startActivity(new Intent(context, CarStatusActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.car_state));
    }

    @Override
    public PageBaseView getPageBaseView() {
        // The view is built on the first call and cached in pageView, so the adapter and the
        // listener are created only once.
        return pageView != null ? pageView : (pageView = new CarStatusActivityView(this, new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Support is checked on each call, and getItem checks it again, so the count and
                // the page contents follow the same flag.
                return TBoxComponent.getCenterControlAction().isSupportSelfInspection() ? 2 : 1;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (TBoxComponent.getCenterControlAction().isSupportSelfInspection()) {
                    if (position == 0) {
                        return new CarStatusFragment();
                    } else if (position == 1) {
                        return new SelfInspectionFragment();
                    }
                } else if (position == 0) {
                    return new CarStatusFragment();
                }
                return null;
            }
        }, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only page index 1, the self-inspection page, triggers a wake-up, and only while
                // IS_LOADED is false; because the flag is static and is not cleared here, the
                // request goes out once per process.
                if (position == 1 && !IS_LOADED) {
                    mPresenter.requestWakeUp(TBoxComponent.getCenterControlAction().getCurrentUUID());
                    IS_LOADED = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        }));
    }

    @Override
    public CarStatusPresenter setPresenter() {
        return new CarStatusPresenter();
    }

    /**
     * Shared with SelfInspectionFragment: it becomes true after the first wake-up request, and
     * only then may that fragment replay the presenter's caches.
     */
    public static boolean IS_LOADED = false;
}
