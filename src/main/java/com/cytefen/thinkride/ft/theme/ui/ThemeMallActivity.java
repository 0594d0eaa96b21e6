/*
 * Shows the themes recommended for one device's version in a three-column grid, and links to the
 * full instrument theme list and to the user's own themes. initView reads TUC and version from the
 * intent, builds the adapter over the themes list and asks the presenter for the list for that
 * version. Results come back through ThemeMallView, and showDefaultThemes refills the shared list
 * and switches the empty text. A tapped default theme opens its wallpaper list; any other theme
 * opens its detail page with this device's TUC.
 */
package com.cytefen.thinkride.ft.theme.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.theme.mvp.ThemeMallPresenter;
import com.cytefen.thinkride.ft.theme.ui.adapter.InstrumentThemeAdapter;
import com.cytefen.thinkride.ft.wallpaper.WallpaperListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeMallView;

/**
 * The theme mall of one device (tuc, version): the themes recommended for its version, and the
 * way to all instrument themes and to the user's own themes.
 */
public class ThemeMallActivity extends BaseProActivity<ThemeMallPresenter> implements ThemeMallView {

    /**
     * The same keys are written as literals when InstrumentThemeActivity is opened, so a rename
     * here has to be made there too.
     */
    public static final String EXTRA_TUC = "tuc";
    public static final String EXTRA_VERSION = "version";

    public String tuc;
    public String version;
    /**
     * The list handed to the adapter. showDefaultThemes refills this list in place before
     * notifying the adapter.
     */
    public List<DeviceTheme> themes = new ArrayList<>();
    public InstrumentThemeAdapter adapter;
    public View emptyView;

    public static void start(Context context, String tuc, String version) {
        Intent intent = new Intent(context, ThemeMallActivity.class);
        intent.putExtra(EXTRA_TUC, tuc);
        intent.putExtra(EXTRA_VERSION, version);
        context.startActivity(intent);
    }

    /** From a host app's context, which need not be an activity. */
    public static void startFromSdk(Context context, String tuc, String version) {
        Intent intent = new Intent(context, ThemeMallActivity.class);
        intent.putExtra(EXTRA_TUC, tuc);
        intent.putExtra(EXTRA_VERSION, version);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK, so it is added only in that case
        // and an activity context keeps its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public ThemeMallPresenter setPresenter() {
        return new ThemeMallPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sq_activity_theme_mall;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.theme_mall));
        tuc = getExtraString(EXTRA_TUC);
        version = getExtraString(EXTRA_VERSION);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Three columns, matching the span count given to the adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // A null themeVersion means the adapter marks only themes that report isUsing themselves.
        adapter = new InstrumentThemeAdapter(R.layout.layout_instrument_theme, 3, null, themes, (data, position) -> {
            // Default themes have no detail page: their wallpapers are chosen instead.
            if (data.isDefaultTheme()) {
                WallpaperListActivity.start(ThemeMallActivity.this, data.getPackageVersion(), data);
                return;
            }
            ThemeDetailActivity.launchWithTuc(ThemeMallActivity.this, tuc, data);
        });
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.tv_empty);
        findViewById(R.id.tv_all_themes).setOnClickListener(v -> {
            Intent intent = new Intent(this, InstrumentThemeActivity.class);
            // Passes on the same TUC and version this screen was opened with.
            intent.putExtra("tuc", tuc);
            intent.putExtra("version", version);
            startActivity(intent);
        });
        findViewById(R.id.tv_my_themes).setOnClickListener(v -> MyThemeActivity.start(this));
        // Only the version is sent; the answer arrives through the ThemeMallView callbacks.
        mPresenter.loadThemeList(version);
    }

    @Override
    public void showDefaultThemes(List<DeviceTheme> list) {
        // Posted to the UI thread because the callback may come from another thread and the
        // adapter and views must be touched on the main thread.
        runOnUiThread(() -> {
            themes.clear();
            // A null list is treated as empty, which shows the empty text.
            if (list != null) {
                themes.addAll(list);
            }
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(themes.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void showThemePage(List<DeviceTheme> themeList, int page, int totalCount) {
    }

    @Override
    public void showThemeListWithState(boolean isShow, List<DeviceTheme> themeList, int page) {
    }
}
