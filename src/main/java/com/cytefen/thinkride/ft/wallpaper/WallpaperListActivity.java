/*
 * Shows a two-tab screen for picking a wallpaper, where each tab is a WallpaperListFragment given
 * the theme version and DeviceTheme that start() packs into the launching Intent. The base class
 * calls initView, which runs initData: it reads those extras, builds the fragments and attaches
 * them to the TabPager that getPageBaseView creates lazily. Tabs and pages are kept in step both
 * ways. Picking a tab moves the pager and recolours the tab text, and swiping a page calls
 * updateSelectedTab. setupViewPager dereferences viewPager, so getPageBaseView must have run
 * before initView.
 */
package com.cytefen.thinkride.ft.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.wallpaper.mvp.WallpaperPresenter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConnectHelper;
import unnamed.PageBaseView;
import unnamed.StringResUtil;
import unnamed.TabPager;
import unnamed.TabPagerImpl;

public class WallpaperListActivity extends BaseProActivity<WallpaperPresenter> implements TabLayout.OnTabSelectedListener {

    public TabPager viewPager;
    public List<Fragment> fragments;
    public String themeVersion;
    public DeviceTheme theme;

    /**
     * The extra keys used here must match the ones initData reads back, or the fragments get a
     * null version and theme.
     */
    public static void start(Context context, String version, DeviceTheme theme) {
        Intent intent = new Intent(context, WallpaperListActivity.class);
        intent.putExtra("theme_version", version);
        intent.putExtra("theme_extra", theme);
        context.startActivity(intent);
    }

    /**
     * The adapter serves the fragments list directly, so fragments must be filled before this
     * runs, and its size fixes the page count.
     */
    public final void setupViewPager() {
        FragmentPagerAdapter fragmentPagerAdapter
                = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            @NonNull
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Forwards swipe-driven page changes to the tab strip, the reverse of
                // onTabSelected.
                viewPager.updateSelectedTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * Both lists must stay in the same order as getTabTitles. On a small system the first tab gets
     * type "none", which makes that fragment's loadData return without requesting anything.
     */
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(WallpaperListFragment.newInstance(
                ConnectHelper.getSelectedFunction().isSmallSystem() ? "none" : "dynamic",
                themeVersion, theme));
        fragments.add(WallpaperListFragment.newInstance("static", themeVersion, theme));
        return fragments;
    }

    @Override
    public WallpaperPresenter setPresenter() {
        return new WallpaperPresenter();
    }

    /**
     * The extras must be read before createFragments, because each fragment copies themeVersion
     * and theme into its arguments when it is created.
     */
    public final void initData() {
        setTitle(StringResUtil.getString(R.string.sq_pick_new_wallpaper));
        themeVersion = getExtraString("theme_version");
        theme = getIntent().getParcelableExtra("theme_extra");
        fragments = createFragments();
        setupViewPager();
    }

    @Override
    public PageBaseView getPageBaseView() {
        // Returns the same pager on repeat calls, so the callbacks and the viewPager field always
        // refer to one instance.
        if (viewPager != null) {
            return viewPager;
        }

        viewPager = new TabPagerImpl(this, new TabPagerImpl.Callback() {
            @Override
            public TabLayout.OnTabSelectedListener getTabListener() {
                return WallpaperListActivity.this;
            }

            @Override
            public String[] getTabTitles() {
                return WallpaperListActivity.this.getTabTitles();
            }
        });
        return viewPager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initData();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the chosen tab and highlights it. The previous tab is greyed through
        // onTabUnselected.
        viewPager.setCurrentItem(tab.getPosition());
        updateTabTextColor(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabTextColor(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public final void updateTabTextColor(TabLayout.Tab tab, boolean isSelected) {
        View customView = tab.getCustomView();
        // Only tabs whose custom view is a TextView are recoloured. Tabs with no custom view are
        // left unchanged.
        if (customView != null && customView instanceof TextView) {
            TextView textView = (TextView) customView;
            if (isSelected) {
                textView.setTextColor(getResources().getColor(R.color.textColor));
            } else {
                textView.setTextColor(getResources().getColor(R.color.textMinorColor));
            }
        }
    }

    /**
     * Index 0 labels the first fragment from createFragments and index 1 labels the static one.
     */
    public String[] getTabTitles() {
        return new String[]{
                StringResUtil.getString(R.string.sq_dynamic_wallpaper),
                StringResUtil.getString(R.string.sq_static_wallpaper)};
    }
}
