/*
 * Keeps the server's city groups and the device's reported city list in step. The presenter
 * delivers the groups to onCityGroupsLoaded, and the device's list arrives on EventBus as a
 * CityListEvent; the device's state and version are copied onto the matching CityInfo by name.
 * Every change ends in showDeviceCities, which gives the download manager the cities with a
 * nonzero state and reloads the city list. The two lists can arrive in either order, so the last
 * device list is kept and applied again when the groups load.
 */
package com.cytefen.thinkride.ft.insidenavi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CityGroup;
import unnamed.CityInfo;
import unnamed.CityListEvent;
import unnamed.OfflineMapPresenter;

/**
 * Offline maps for the device's built-in navigation: the server's city list (by group) and the
 * cities that are on the device or on their way to it. Downloads and deletions are commands to the
 * device over Wi-Fi, whose city list sets the cities' states. Opened from the device settings.
 */
public class OfflineMapManagerActivity extends BaseActivity<OfflineMapPresenter> {

    /**
     * Both fragments stay added; the tabs only show one and hide the other.
     */
    public OfflineMapCityListFragment cityListFragment;
    public OfflineMapDownloadManagerFragment downloadManagerFragment;
    public TextView tabCityList, tabDownloadManager;
    /**
     * Starts empty, so a device list that arrives before the groups matches nothing.
     */
    public List<CityGroup> cityGroups = new ArrayList<>();
    /** The city whose update was asked for last; the server's answer is for it. */
    public CityInfo pendingUpdateCity;
    /** The unit's last city list (none yet: an empty one), applied again when the groups load. */
    public CityListEvent deviceCities = new CityListEvent("{}");

    public static void start(Context context) {
        context.startActivity(new Intent(context, OfflineMapManagerActivity.class));
    }

    @Override
    public OfflineMapPresenter setPresenter() {
        return new OfflineMapPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_manager);
        findViewById(R.id.iv_offline_back).setOnClickListener(v -> finish());
        tabCityList = findViewById(R.id.tv_tab_city_list);
        tabDownloadManager = findViewById(R.id.tv_tab_download_manager);
        tabCityList.setOnClickListener(v -> selectCityListTab());
        tabDownloadManager.setOnClickListener(v -> selectDownloadManagerTab());

        // On a fresh start both fragments are added; after recreation the ones the manager
        // restored are found by tag instead of added again.
        if (savedInstanceState == null) {
            cityListFragment = new OfflineMapCityListFragment();
            downloadManagerFragment = new OfflineMapDownloadManagerFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_offline_map_content, cityListFragment, "city_list")
                    .add(R.id.fl_offline_map_content, downloadManagerFragment, "download_manager")
                    .commitNow();
        } else {
            cityListFragment = (OfflineMapCityListFragment) getSupportFragmentManager().findFragmentByTag("city_list");
            downloadManagerFragment = (OfflineMapDownloadManagerFragment) getSupportFragmentManager().findFragmentByTag("download_manager");
        }
        // The download manager tab is the one shown first.
        selectDownloadManagerTab();

        // Registered before the request so the device's answer can reach onDeviceCities.
        EventBus.getDefault().register(this);
        DeviceWrapper.INSTANCE.requestOfflineMapCityList();
        mPresenter.loadOfflineMaps();
    }

    /** The unit's cities: each one it names takes the state (and version) it reports. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceCities(CityListEvent event) {
        deviceCities = event;
        // Reported cities are matched by name; any the groups don't hold are skipped.
        for (CityInfo reported : CityInfo.parseCityList(event.data)) {
            CityInfo city = findCityById(reported.getName());
            if (city != null) {
                city.state = reported.getState();
                city.setVersion(reported.getVersion());
            }
        }
        showDeviceCities();
    }

    public void selectCityListTab() {
        getSupportFragmentManager().beginTransaction()
                .show(cityListFragment).hide(downloadManagerFragment).commitNow();
        tabCityList.setSelected(true);
        tabDownloadManager.setSelected(false);
    }

    public void selectDownloadManagerTab() {
        getSupportFragmentManager().beginTransaction()
                .show(downloadManagerFragment).hide(cityListFragment).commitNow();
        tabCityList.setSelected(false);
        tabDownloadManager.setSelected(true);
    }

    /** The server's city groups; null when they could not be loaded. */
    public void onCityGroupsLoaded(List<CityGroup> groups) {
        cityGroups = groups == null ? new ArrayList<>() : groups;
        cityListFragment.setCityList(cityGroups);
        // Applies the last device list again, since it may have come before the groups.
        onDeviceCities(deviceCities);
    }

    /** The cities that are downloading, waiting, downloaded or failed. */
    public void showDeviceCities() {
        List<CityInfo> items = new ArrayList<>();
        for (CityGroup group : cityGroups) {
            // Groups without a city list are skipped, here and in findCityById.
            if (group.getCities() == null) {
                continue;
            }
            for (CityInfo city : group.getCities()) {
                // State 0 is left out; sendRequest gives that state to a deleted city.
                if (city.getState() != 0) {
                    items.add(city);
                }
            }
        }
        downloadManagerFragment.setItems(items);
        cityListFragment.reload();
    }

    /** The city of that name (as the location names it), or null. */
    public CityInfo findCityById(String cityId) {
        for (CityGroup group : cityGroups) {
            if (group.getCities() == null) {
                continue;
            }
            for (CityInfo city : group.getCities()) {
                // An exact, case-sensitive match on the name; a null name never matches.
                if (city.getName() != null && city.getName().equals(cityId)) {
                    return city;
                }
            }
        }
        return null;
    }

    /** The device does not report its free space to the app, so the download is left to it. */
    public boolean hasEnoughSpace(CityInfo item) {
        return true;
    }

    /** Asks the server whether a newer map than the city's version is out. */
    public void checkAndRequestUpdate(CityInfo item) {
        // Only one city is tracked; a second request before the answer replaces it, and the answer
        // then goes to the second city.
        pendingUpdateCity = item;
        mPresenter.checkMapUpdate(item.getVersion());
    }

    /** A newer map is out for the city asked about: it shows as an update (101). */
    public void onUpdateNotified(boolean update) {
        // Only a city in state 3 becomes 101; a false answer or any other state leaves it as it
        // is.
        if (update && pendingUpdateCity != null && pendingUpdateCity.getState() == 3) {
            pendingUpdateCity.state = 101;
            showDeviceCities();
        }
    }

    /**
     * "update_city" sends the city's map to the device, which then waits for it (5);
     * "delete_city" removes it from the device (0).
     */
    public void sendRequest(String action, CityInfo item) {
        if ("update_city".equals(action)) {
            DeviceWrapper.INSTANCE.requestOfflineMapUpdateCity(item);
            // The state is set at once, without waiting for the device's list; the device's next
            // report can overwrite it.
            item.state = 5;
        } else if ("delete_city".equals(action)) {
            DeviceWrapper.INSTANCE.requestOfflineMapDeleteCity(item.getName());
            item.state = 0;
        }
        // Any other action changes no state but still redraws both lists.
        showDeviceCities();
    }
}
