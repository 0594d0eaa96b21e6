/*
 * Shows the nationwide city list as collapsible groups, plus a separate row for the city at the
 * current location. setCityList may run before or after the views exist: it stores the groups,
 * looks up the current city through the manager activity, and refreshes the row and the adapter
 * only once they have been created. initView then builds the adapter from whatever list is stored.
 * Taps on the current-city row and on adapter rows both end in download from the base class.
 * reload uses the adapter directly, so it must only be called after initView.
 */
package com.cytefen.thinkride.ft.insidenavi;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.insidenavi.groupadapter.AbsGroupAdapter;
import com.cytefen.thinkride.ft.insidenavi.groupadapter.GroupViewHolder;

import java.util.List;

import unnamed.AppEnvironment;
import unnamed.CityGroup;
import unnamed.CityInfo;
import unnamed.LocationInfo;
import unnamed.OnGroupChildClickListener;
import unnamed.OnGroupHeaderClickListener;

/**
 * <pre>
 * desc     ：离线地图全国城市列表界面Fragment
 * </pre>
 */
public class OfflineMapCityListFragment extends BaseOfflineMapFragment {
    /**
     * The view fields are assigned in bindView and are null before it. setCityList checks
     * currentCityLayout for that reason.
     */
    public LinearLayout currentCityLayout;  // 当前城市布局
    public TextView currentNameText;        // 当前城市名称
    public TextView currentStatusText;      // 当前城市的下载状态
    public TextView currentSpaceText;       // 当前城市已下载的文件占用空间
    public ImageButton currentDownloadButton;  // 按钮: 下载当前城市

    public RecyclerView cityRecyclerView;
    public OfflineMapCollapseGroupAdapter groupAdapter;  // 可折叠分组适配器
    /**
     * The adapter is built with this same list reference, so both see the same CityGroup objects
     * and expanded flags.
     */
    public List<CityGroup> cityList;
    /**
     * Found from the app's current location in setCityList. While it is null, the current-city row
     * is hidden.
     */
    public CityInfo currentCity;

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void bindView(View v) {
        currentCityLayout = v.findViewById(R.id.ln_current_city);
        currentNameText = v.findViewById(R.id.tv_current_name);
        currentStatusText = v.findViewById(R.id.tv_current_status);
        currentSpaceText = v.findViewById(R.id.tv_current_space_size);
        currentDownloadButton = v.findViewById(R.id.ib_current_download);
        cityRecyclerView = v.findViewById(R.id.recycler_view);

        // The fragment handles both taps itself in onClick and tells them apart by view id.
        currentStatusText.setOnClickListener(this);
        currentDownloadButton.setOnClickListener(this);
    }

    /**
     * 刷新当前城市列表项目显示
     */
    public final void refreshCurrentCity() {
        // Returning early keeps the name, size and status views from being touched while there is
        // no city.
        if (currentCity == null) {
            currentCityLayout.setVisibility(View.GONE);
            return;
        }
        currentCityLayout.setVisibility(View.VISIBLE);

        // Everything is hidden first and then shown by state, so a view shown for an earlier state
        // never stays visible.
        currentStatusText.setVisibility(View.GONE);
        currentSpaceText.setVisibility(View.GONE);
        currentDownloadButton.setVisibility(View.GONE);

        // For example, state 0 shows the size and the download button, 101 shows the size and the
        // status text, and any other state shows only the status text.
        if (currentCity.getState() == 0 || currentCity.getState() == 101) {
            currentSpaceText.setVisibility(View.VISIBLE);
        }
        if (currentCity.getState() == 0) {
            currentDownloadButton.setVisibility(View.VISIBLE);
        } else {
            currentStatusText.setVisibility(View.VISIBLE);
        }

        currentNameText.setText(currentCity.getName());
        currentSpaceText.setText(currentCity.getSizeMb());
        // The status text uses the base class's mapping, the same one the list rows use.
        updateStatusText(currentStatusText, currentCity.getState());
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_offline_map_city_list;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        currentStatusText.setOnClickListener(this);
        currentDownloadButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        cityRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable( getContext().getDrawable(R.drawable.divider_light));
        cityRecyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter takes cityList as it is now, which may still be null. getGroupCount then
        // reports 0 until setGroups supplies data.
        groupAdapter = new OfflineMapCollapseGroupAdapter(getActivity(), cityList);
        // With the fragment as listener, row taps reach download and row status text uses the base
        // mapping.
        groupAdapter.setListener(this);
        groupAdapter.setOnHeaderClickListener(new OnGroupHeaderClickListener() {
            @Override
            public void onHeaderClick(AbsGroupAdapter adapter, GroupViewHolder holder, int groupId) {
                // This toggles the group's stored flag. Passing false makes the adapter refresh
                // everything with notifyDataChanged instead of a per-group notify.
                if (groupAdapter.isGroupExpanded(groupId)) {
                    groupAdapter.collapseGroup(groupId, false);
                } else {
                    groupAdapter.expandGroup(groupId, false);
                }

                // The flag is read after the toggle, so the arrow on the tapped header shows the
                // new expanded state right away.
                ImageButton imageButton = (ImageButton) holder.findView(R.id.ib_expand);
                imageButton.setSelected(groupAdapter.isGroupExpanded(groupId));
            }
        });

        groupAdapter.setOnChildClickListener(new OnGroupChildClickListener() {
            @Override
            public void onChildClick(AbsGroupAdapter adapter, GroupViewHolder holder, int groupId, int childId) {
                // Tapping a child row is only logged. Downloads from a row come through the status
                // and button listeners set in the adapter.
                LogWrapper.e(TAG, "child item --->>> " + groupId + " - " + childId);
            }
        });

        cityRecyclerView.setAdapter(groupAdapter);
        // This covers data set before the view existed, because setCityList skipped the refresh
        // while currentCityLayout was null.
        refreshCurrentCity();
    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public void onClick(View v) {
        // A tap on the status text downloads only for states 0, 4, 7 and 101, and other states
        // ignore it. The button downloads whatever the state, although refreshCurrentCity shows it
        // only at state 0.
        if (v.getId() == R.id.tv_current_status) {
            if (currentCity == null) {
                return;
            }

            int status = currentCity.getState();
            if (status == 0 || status == 4 || status == 7 || status == 101) {
                download(currentCity);
            }
        } else if (v.getId() == R.id.ib_current_download) {
            if (currentCity == null) {
                return;
            }

            download(currentCity);
        }
    }

    // -------------------------------------------------------------
    // setter/getter
    // -------------------------------------------------------------

    /**
     * 设置城市列表
     * @param cityList 城市列表
     */
    public void setCityList(List<CityGroup> cityList) {
        this.cityList = cityList;
        if (cityList == null) {
            return;
        }
        // When no location is known, currentCity keeps any value it already had and the row is not
        // refreshed here.
        LocationInfo location = AppEnvironment.getInstance().getLocation();
        if (location != null) {
            String cityId = location.getCity();
            currentCity = getManagerActivity().findCityById(cityId);
            if (currentCityLayout != null) {
                refreshCurrentCity();
            }
        }
        // The adapter is null before initView; in that case only cityList holds the data, and the
        // adapter is created from it.
        if (groupAdapter != null) {
            groupAdapter.setGroups(cityList);
        }
    }

    /**
     * 通知改变
     */
    public void reload() {
        // Rebinds every list row and the current-city row from the data already held. Nothing new
        // is fetched.
        groupAdapter.notifyDataChanged();
        refreshCurrentCity();
    }
}
