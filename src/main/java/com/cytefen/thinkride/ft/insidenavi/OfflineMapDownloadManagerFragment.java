/*
 * Lists the user's cities in two fixed sections, downloading and downloaded. When both are empty,
 * a placeholder with a clickable hint is shown instead. The constructor creates the sections once.
 * setItems clears and refills them in place from a flat city list, sorting by state, then hands
 * the same list to the adapter and updates the placeholder. Because the sections exist from
 * construction, setItems may run before the view does; initView later builds the adapter over
 * them. Tapping the hint's link switches the manager activity to the city-list tab, and delete and
 * download taps come back through the base class.
 */
package com.cytefen.thinkride.ft.insidenavi;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.cytefen.thinkride.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityInfo;
import unnamed.GlobalData;
import unnamed.OfflineMapSection;

/**
 * <pre>
 * desc     ：离线地图管理器界面Fragment
 * </pre>
 */
public class OfflineMapDownloadManagerFragment extends BaseOfflineMapFragment {
    public ConstraintLayout placeholderLayout;  // 占位控件
    public RecyclerView recyclerView;
    public OfflineMapGroupAdapter adapter;  // 群组适配器
    /**
     * The constructor adds type 1 first and type 0 second. The section getters find them by type,
     * not by position.
     */
    public List<OfflineMapSection> sections = new ArrayList<>(2);
    public TextView clickCityListText; // 显示“点击侧边栏‘城市列表’”

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Titles come from the application context because the fragment's own getString needs the
     * fragment to be attached.
     */
    public OfflineMapDownloadManagerFragment() {
        // 类型 1: 下载中, 0: 已下载
        OfflineMapSection section1 = new OfflineMapSection(1,
                GlobalData.getAppContext()
                        .getString(R.string.offline_map_downloading));
        OfflineMapSection section2 = new OfflineMapSection(0,
                GlobalData.getAppContext()
                        .getString(R.string.offline_map_downloaded));
        sections.add(section1);
        sections.add(section2);
    }

    @Override
    public void bindView(View v) {
        placeholderLayout = v.findViewById(R.id.cl_placeholder);
        recyclerView = v.findViewById(R.id.recycler_view);
        clickCityListText = v.findViewById(R.id.tv_click_city_list);
    }

    public final void setupClickableHint() {
        int startIndex, endIndex;
        String key = getString(R.string.city_list);
        String text = getString(R.string.click_tab_city_list);

        // The text resource must contain the key resource. For example, a 4-character key found at
        // index 6 gives the range 6 to 10, and all three spans cover only that range.
        startIndex = text.indexOf(key);
        endIndex = startIndex + key.length();
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan( getContext().getResources()
                .getColor(R.color.link_color));
        ss.setSpan(fcs, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // click span
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getManagerActivity().selectCityListTab();
            }
        };
        ss.setSpan(clickableSpan, startIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // underline span
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor( getContext().getResources()
                        .getColor(R.color.link_color));
                ds.setUnderlineText(false);
            }
        };

        ss.setSpan(underlineSpan, startIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        clickCityListText.setText(ss);
        // Without LinkMovementMethod, the ClickableSpan would get no taps.
        clickCityListText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置条目项目信息列表
     * @param items 条目项目信息列表
     */
    public void setItems(List<CityInfo> items) {
        // A null list leaves both sections unchanged, while an empty list clears both.
        if (items == null) {
            return;
        }
        OfflineMapSection downloadingSection = getDownloadingSection();
        if (downloadingSection != null) {
            // Clearing in place keeps the adapter's reference to the same section objects valid.
            downloadingSection.getItems().clear();
        }
        OfflineMapSection downloadedSection = getDownloadedSection();
        if (downloadedSection != null) {
            downloadedSection.getItems().clear();
        }

        // For example, states [1, 3, 0] put one city in downloading and one in downloaded. The
        // state-0 city matches no case and appears in neither section.
        for (CityInfo item : items) {
            int status = item.getState();
            switch (status) {
                case 7:
                case 5:
                case 4:
                case 2:
                case 1:
                    if (downloadingSection != null) {
                        downloadingSection.getItems().add(item);
                    }
                    break;

                case 101:
                case 3:
                    if (downloadedSection != null) {
                        downloadedSection.getItems().add(item);
                    }
                    break;
            }
        }

        // The adapter is null before initView. The data still sits in sections and is shown when
        // the adapter is built.
        if (adapter != null) {
            adapter.setSections(sections);
        }
        updatePlaceholder();
    }

    public final void updatePlaceholder() {
        if (placeholderLayout == null) {
            return;
        }

        // Counts items across both sections, so one item in either section is enough to hide the
        // placeholder.
        int totalNum = 0;
        if (sections.size() > 0) {
            for (OfflineMapSection section : sections) {
                totalNum += section.getItems()
                        .size();
            }
        }
        // INVISIBLE keeps the list's layout space while the placeholder shows.
        if (totalNum > 0) {
            placeholderLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            placeholderLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取已下载组
     * @return 已下载组
     */
    public OfflineMapSection getDownloadedSection() {
        // Returns null only when no section of that type exists. setItems checks for that before
        // touching items.
        for (OfflineMapSection section : sections) {
            if (section.getType() == 0) {
                return section;
            }
        }
        return null;
    }

    /**
     * 获取下载中组
     * @return 下载中组
     */
    public OfflineMapSection getDownloadingSection() {
        for (OfflineMapSection section : sections) {
            if (section.getType() == 1) {
                return section;
            }
        }
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_offline_map_download_manager;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        // The hint views were bound in bindView, so this must run after it.
        setupClickableHint();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable( getContext().getDrawable(R.drawable.divider_light));
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new OfflineMapGroupAdapter(getActivity(), sections);
        // This runs after the adapter is created, so items set before initView immediately hide
        // the placeholder.
        updatePlaceholder();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void afterSetPresenter() {

    }
}
