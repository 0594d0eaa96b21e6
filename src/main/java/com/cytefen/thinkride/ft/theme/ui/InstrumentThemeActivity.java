/*
 * Shows a paged, three-column grid of device themes for the version passed in the launching
 * intent. requestThemes marks a load as running and asks the presenter for a page of ten.
 * showThemePage receives the result, appends it to themes, records the page number and total, and
 * refreshes the adapter and its footer. Reaching the bottom of the list asks for the next page
 * while loaded pages fall short of the total. Tapping a default theme opens the wallpaper list,
 * and tapping any other theme opens its detail screen.
 */
package com.cytefen.thinkride.ft.theme.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.LogWrapper;
import com.pelnorex.thinkride.widget.RecyclerViewScrollListener;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.lorrilin.flexiblescreen.widget.GridItemDecoration;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.theme.mvp.ThemeMallPresenter;
import com.cytefen.thinkride.ft.theme.ui.adapter.InstrumentThemeAdapter;
import com.cytefen.thinkride.ft.wallpaper.WallpaperListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringResUtil;
import unnamed.ThemeMallView;

public class InstrumentThemeActivity extends BaseProActivity<ThemeMallPresenter> implements ThemeMallView {

  /**
   * The same list instance is handed to the adapter, and this class only clears and appends to it
   * in place, never reassigning it.
   */
  public List<DeviceTheme> themes = new ArrayList<>();

  public RecyclerView recyclerView;

  public final int spanCount = 3;
  public String version, tuc, themeVersion;
  /**
   * totalCount starts at -1 so hasMorePages is false until the first page arrives, because 1 * 10
   * < -1 is false.
   */
  public int pageNo = 1, totalCount = -1;
  /**
   * Set in requestThemes and cleared only in showThemePage, so overlapping requests are dropped
   * until the presenter answers.
   */
  public boolean loading = false;

  public InstrumentThemeAdapter adapter;

  @Override
  public ThemeMallPresenter setPresenter() {
    return new ThemeMallPresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.sq_activity_instrument_theme;
  }

  @Override
  public boolean preserveRootLayoutProperties() {
    return true;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    setTitle(StringResUtil.getString(R.string.instrument_theme));
    // themeVersion goes to the adapter and version goes to each presenter request; tuc is only
    // logged.
    tuc = getExtraString("tuc");
    version = getExtraString("version");
    themeVersion = getExtraString("theme_version");
    LogWrapper.e(TAG, "----------------->> " + tuc + " - " + version);
    recyclerView = findViewById(R.id.recycler_view);
    GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new GridItemDecoration(spanCount,
        getResources().getDimensionPixelSize(R.dimen.flex_grid_space)));
    recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
      @Override
      public void onScrollToBottom() {
        if (hasMorePages()) {
          requestThemes(true);
        }
      }
    });
    adapter = new InstrumentThemeAdapter(R.layout.layout_instrument_theme, spanCount, themeVersion, themes, new OnItemClickListener<DeviceTheme>() {
      @Override
      public void onItemClick(DeviceTheme data, int position) {
        // Default themes go to the wallpaper list with their package version instead of the detail
        // screen.
        if (data.isDefaultTheme()) {
          WallpaperListActivity.start(InstrumentThemeActivity.this, data.getPackageVersion(), data);
          return;
        }
        ThemeDetailActivity.launch(InstrumentThemeActivity.this, data);
      }
    });
    recyclerView.setAdapter(adapter);
    // 尾部加载更多
    View footer = LayoutInflater.from(this).inflate(R.layout.layout_theme_load_more, null);
    // 底部占位
    footer.findViewById(R.id.view_placeholder).setVisibility(View.VISIBLE);
    // The footer must be attached before the first request, because requestThemes immediately
    // updates it.
    adapter.setFooter(footer);
    requestThemes(false);
  }

  @Override
  public void showThemePage(List<DeviceTheme> data, int pageNo, int totalCount) {
    LogWrapper.e(TAG, "获取主题列表:" + data);
    loading = false;
    // On null data, pageNo and totalCount stay unchanged, but loading is still cleared and the
    // footer refreshed, so the same page can be asked for again.
    if (data != null) {
      themes.addAll(data);
      this.pageNo = pageNo;
      this.totalCount = totalCount;
    }
    LogWrapper.e(TAG, "当前主题数据:: " + themes.size());
    adapter.notifyDataSetChanged();
    adapter.updateFooter(false, hasMorePages(), hasEnoughForNextPage());
  }

  @Override
  public void showDefaultThemes(List<DeviceTheme> data) {

  }

  @Override
  public void showThemeListWithState(boolean isShow, List<DeviceTheme> data, int page) {

  }

  /**
   * For example, pageNo 2 with totalCount 25 gives 20 < 25, so there is more to load; at pageNo 3
   * it gives 30 < 25, so there is not.
   */
  public final boolean hasMorePages() {
    return pageNo * DEF_PAGE_SIZE < totalCount;
  }

  /**
   * True only when the total fills at least one page of ten; the footer uses this flag.
   */
  public final boolean hasEnoughForNextPage() {
    return totalCount >= DEF_PAGE_SIZE;
  }

  private static final int DEF_PAGE_SIZE = 10;

  public final void requestThemes(boolean isLoadMore) {
    if (loading) return;
    int page;
    if (!isLoadMore) {
      LogWrapper.e(TAG, "请求-------------------》》》 清除数据");
      // 不是加载更多，先清除数据
      themes.clear();
      // A fresh load reuses the current pageNo instead of resetting it; at start-up that value is
      // 1.
      page = pageNo;
    } else {
      // pageNo itself advances only when showThemePage receives the result, so a failed load-more
      // leaves it unchanged.
      page = pageNo + 1;
    }
    // Puts the footer into its loading state before the request goes out.
    adapter.updateFooter(true, true, hasEnoughForNextPage());
    loading = true;
    mPresenter.loadPagedThemes(version, page, DEF_PAGE_SIZE, "comprehensive");
  }
}
