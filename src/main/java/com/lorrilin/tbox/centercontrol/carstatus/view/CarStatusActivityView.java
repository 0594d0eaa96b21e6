/*
 * Builds the car status screen: a tab strip above a non-swipe pager whose pages come from the
 * adapter passed in. A status tab is always added, and a self-inspection tab is added only when
 * the center-control action reports support for it. Tab taps move the pager, and page changes
 * select the matching tab and are also forwarded to the caller's listener, so the two stay in step
 * whichever side moves first. The selected tab gets the main text colour in bold, and the others
 * get the minor colour at normal weight. tabLayout() and viewPager() return null until initView
 * has run.
 */
package com.lorrilin.tbox.centercontrol.carstatus.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.widget.NoSwipeViewPager;
import com.google.android.material.tabs.TabLayout;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.carstatus.ICarStatusActivityView;
import com.lorrilin.tbox.component.TBoxComponent;

import unnamed.BaseFragmentView;
import unnamed.BaseListener;

public class CarStatusActivityView extends BaseFragmentView<BaseListener> implements ICarStatusActivityView {

    private TabLayout tabLayout;
    private NoSwipeViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Only stores the adapter and listener, because the views they attach to are created later in
     * initView; the base class is given a null listener.
     */
    public CarStatusActivityView(BaseProActivity activity, FragmentPagerAdapter pagerAdapter,
                                 ViewPager.OnPageChangeListener pageChangeListener) {
        super(activity, null);
        this.pagerAdapter = pagerAdapter;
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_status;
    }

    @Override
    public void initView(Bundle savedInstanceState, View layout) {
        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.view_pager);

        // Pads the strip top and bottom by the sqdp_4 dimension, converted to pixels.
        tabLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.sqdp_4),
                0, getResources().getDimensionPixelSize(R.dimen.sqdp_4));
        //初始化TAB
        TabLayout.Tab tab = createTab(getString(R.string.car_state_state));
        tabLayout.addTab(tab);
        // Tab positions map straight to pager positions, so position 1 only has a tab when
        // self-inspection is supported.
        if (TBoxComponent.getCenterControlAction().isSupportSelfInspection()) {
            TabLayout.Tab selfTestTab = createTab(getString(R.string.car_state_self_inspection));
            tabLayout.addTab(selfTestTab);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping tab N sets pager item N, which fires onPageSelected and calls select()
                // on that same tab; reselection does nothing, so the two listeners do not loop.
                viewPager.setCurrentItem(tab.getPosition());
                selectTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        // Wraps the caller's listener so that tab selection runs before every page change is
        // passed on unchanged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                pageChangeListener.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                //选中TAB
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                // getTabAt returns null for a position with no tab, for example when the adapter
                // has more pages than there are tabs.
                if (tab != null) {
                    tab.select();
                }
                pageChangeListener.onPageSelected(position);
            }
        });

        // TabLayout selects the first tab it is given while it is added, which happens before the
        // listener is attached, so onTabSelected never styled it and it is styled here by hand.
        selectTabStyle(tabLayout.getTabAt(0), true);
        // Sets page 0 without smooth scrolling, so the screen opens on the status page.
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public TabLayout tabLayout() {
        return tabLayout;
    }

    @Override
    public NoSwipeViewPager viewPager() {
        return viewPager;
    }

    /**
     * 创建Tab
     */
    private TabLayout.Tab createTab(String title) {
        // The title view is inflated with no parent, using topBar as the context, and then becomes
        // the tab's custom view.
        View itemView = LayoutInflater.from(topBar).inflate(
                R.layout.layout_tab_theme_text, null);
        TextView titleView = itemView.findViewById(R.id.tv_tab);
        titleView.setText(title);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(itemView);
        return tab;
    }

    /**
     * 设置Tab选中样式
     */
    private void selectTabStyle(TabLayout.Tab tab, boolean isSelected) {
        // A null tab is skipped. The styling only applies when the custom view's root is itself a
        // TextView.
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null && customView instanceof TextView) {
                TextView tabView = (TextView) customView;
                if (isSelected) {
                    tabView.setTextColor(getResources().getColor(R.color.textColor));
                    tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tabView.setTextColor(getResources().getColor(R.color.textMinorColor));
                    tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }

}
