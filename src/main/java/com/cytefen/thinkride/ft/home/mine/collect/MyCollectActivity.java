/*
 * Shows the favourites screen: a back button, a tab strip and a pager that holds a
 * route-favourites page and a goods-favourites page. Tab selection moves the pager, and page
 * selection selects the matching tab, which keeps both in step. updateTabStyle bolds the selected
 * tab's text and resets the others. The tab strip must be found before createTab runs, because
 * createTab builds each tab from it.
 */
package com.cytefen.thinkride.ft.home.mine.collect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnorex.thinkride.base.BaseToolbarActivity;
import com.pelnorex.thinkride.widget.NoSwipeViewPager;
import com.google.android.material.tabs.TabLayout;
import com.cytefen.thinkride.R;

import unnamed.ConnectionMode;
import unnamed.MyCollectPresenter;

public class MyCollectActivity extends BaseToolbarActivity {

    public NoSwipeViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void bindView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = findViewById(R.id.tab_layout);
        // Adds the same dimension as top and bottom padding to the tab strip; the sides stay at 0.
        tabLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.sqdp_4), 0, getResources().getDimensionPixelSize(R.dimen.sqdp_4));
        TabLayout.Tab tab_road = createTab("路线");
        TabLayout.Tab tab_goods = createTab("商品");
        tabLayout.addTab(tab_road);
        // The goods tab is added only when ConnectionMode.isEnabled() is true. The pager still
        // reports two pages, so in that case page 1 has no tab, and getTabAt(1) returns null.
        if (ConnectionMode.isEnabled()) {
            tabLayout.addTab(tab_goods);
        }
        // This listener is attached after the first addTab. TabLayout selects that first tab at
        // once, so onTabSelected never ran for it; that is why tab 0 is styled by hand at the end
        // of bindView.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads the viewPager field when the callback runs, and that field is assigned
                // further down in bindView.
                viewPager.setCurrentItem(tab.getPosition());
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager = findViewById(R.id.view_pager);
        // Position 0 gives the route fragment and position 1 the goods fragment. getCount is 2, so
        // the null branch is not reached through the adapter.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new MyCollectRoadFragment();
                } else if (position == 1) {
                    return new MyCollectGoodsFragment();
                } else {
                    return null;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        };

        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt returns null when the goods tab was not added, so the null check skips
                // tab selection for page 1. Otherwise select() calls onTabSelected, which sets the
                // pager to the page it is already on.
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        updateTabStyle(tabLayout.getTabAt(0), true);
        // Jumps to the first page with no scroll animation.
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public MyCollectPresenter setPresenter() {
        return new MyCollectPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCollectActivity.class);
        context.startActivity(intent);
    }

    /**
     * 选中的 Tab 字体加粗并使用主文字颜色，未选中的恢复次要颜色
     */
    public final void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        // Tabs built by createTab use the inflated layout root as their custom view. Styling
        // therefore only applies when that root is itself a TextView; otherwise the call leaves
        // the tab unchanged.
        if (tab != null) {
            View tabView = tab.getCustomView();
            if (tabView != null && tabView instanceof TextView) {
                TextView customTabTV = (TextView) tabView;
                if (selected) {
                    customTabTV.setTextColor(getResources().getColor(R.color.textColor));
                    customTabTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    customTabTV.setTextColor(getResources().getColor(R.color.textMinorColor));
                    customTabTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }

    /**
     * 创建页签
     */
    public final TabLayout.Tab createTab(String text) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with a null parent, so layout params declared on its root are not
        // applied. The tab strip sizes the view itself once it is set as the custom view.
        View tabView = inflater.inflate(R.layout.layout_tab_theme_text, null);
        TextView textView = tabView.findViewById(R.id.tv_tab);
        textView.setText(text);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(tabView);
        return tab;
    }

}
