package com.cytefen.thinkride.ft.frame;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomePresenter;
import com.cytefen.thinkride.ft.home.exosphere.ExosphereFragment;
import com.cytefen.thinkride.ft.home.function.HomeFragment;
import com.cytefen.thinkride.ft.home.mine.MineFragment;
import com.cytefen.thinkride.http.bean.EcologyConfig;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.common.info.LatLng;
import com.pelnorex.thinkride.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.AddressSelectEvent;
import unnamed.AddressStatusUtil;
import unnamed.DeviceItem;
import unnamed.ForceUpdateDialog;
import unnamed.GlobalData;
import unnamed.MessageEvent;

/**
 * The home frame: a bar of three tabs (home, mine, mall) over the tab shown, with HomePresenter as
 * its presenter. On start it asks the server for the global settings and, when logged in,
 * refreshes the linked devices' information and checks for a newer app release; the presenter's answers are shown here or handed to
 * the home tab.
 */
public class SQFrameFragment extends BaseFragment<HomePresenter> {

    public static final int TAB_HOME = 0;
    public static final int TAB_MINE = 1;
    public static final int TAB_MALL = 2;

    private static final String[] TAGS = {"tab_home", "tab_mine", "tab_mall"};

    private final TextView[] tabViews = new TextView[3];
    private int currentTab = -1;
    private List<EcologyConfig> ecologyConfigs = new ArrayList<>();

    @Override
    public HomePresenter setPresenter() {
        return new HomePresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_sq_frame;
    }

    @Override
    public void bindView(View view) {
        tabViews[TAB_HOME] = view.findViewById(R.id.tab_home);
        tabViews[TAB_MINE] = view.findViewById(R.id.tab_mine);
        tabViews[TAB_MALL] = view.findViewById(R.id.tab_mall);
        for (int i = 0; i < tabViews.length; i++) {
            final int tab = i;
            tabViews[i].setOnClickListener(v -> selectTab(tab));
        }
    }

    @Override
    public void initView() {
        selectTab(TAB_HOME);
        onNewArguments(getArguments());
        mPresenter.requestGlobalSettings();
        if (AccountManager.isLoggedIn()) {
            HomePresenter.updateAllDeviceInfo();
        }
        ForceUpdateDialog.checkUpdate(getActivity(), true, null);
    }

    /** The frame was brought forward by a new intent; a mall code opens the mall tab. */
    public void onNewArguments(Bundle extras) {
        if (extras != null && extras.containsKey("quickData")) {
            selectTab(TAB_MALL);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Shows the tab, creating its fragment the first time, and hides the others; the mall tab sets up its list. */
    public void selectTab(int tab) {
        if (tab == currentTab || !isAdded()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(TAGS[i]);
            if (i == tab) {
                if (fragment == null) {
                    transaction.add(R.id.tab_container, createTab(i), TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabViews[i].setSelected(i == tab);
        }
        transaction.commitNow();
        currentTab = tab;
        if (tab == TAB_MALL) {
            ((ExosphereFragment) getChildFragmentManager().findFragmentByTag(TAGS[TAB_MALL])).refreshView();
        }
    }

    private Fragment createTab(int tab) {
        switch (tab) {
            case TAB_MINE:
                return new MineFragment();
            case TAB_MALL:
                return ExosphereFragment.newInstance(GlobalData.getUserId(), 0);
            default:
                return new HomeFragment();
        }
    }

    private HomeFragment getHomeFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAGS[TAB_HOME]);
        return fragment instanceof HomeFragment ? (HomeFragment) fragment : null;
    }

    // ---- answers of HomePresenter

    public void applyEcologyConfig(List<EcologyConfig> configs) {
        ecologyConfigs = configs == null ? new ArrayList<>() : configs;
    }

    public List<EcologyConfig> getEcologyConfigs() {
        return ecologyConfigs;
    }

    /** The device list changed; the home tab redraws its list when it is the one shown. */
    public void showListIfVisible(List<DeviceItem> deviceList) {
        HomeFragment home = getHomeFragment();
        if (home != null && currentTab == TAB_HOME && isResumed()) {
            home.notifyDeviceList();
        }
    }

    public void showActionDialog(String title, String msg, String cancel) {
        if (getContext() == null) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** The home asks for a device's bind state (301 with its TUC) while it is not known. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getCode() == 301) {
            mPresenter.requestCarRelationStatus(event.getData());
        }
    }

    /**
     * The server answered whether the vehicle belongs to this account; the bind state is kept and
     * the home tab shows it (a failed request, -1, leaves it unknown).
     */
    public void handleCarRelation(String tuc, int relationStatus) {
        AddressStatusUtil.setBindStatus(tuc, relationStatus);
        HomeFragment home = getHomeFragment();
        if (home != null && relationStatus != -1) {
            home.refreshBindState();
        }
    }

    public void showBindResult(String tuc, int selectStatus, int result) {
        HomeFragment home = getHomeFragment();
        if (home != null) {
            home.onBindResult(tuc, result);
        }
    }

    /** A searched address was picked: the home tab opens the map with the route to it (the route screen takes it as its end). */
    public void startRouteNavigation(String address, boolean append, LatLng latLng, String city, String poiName) {
        selectTab(TAB_HOME);
        HomeFragment home = getHomeFragment();
        if (home != null) {
            EventBus.getDefault().postSticky(new AddressSelectEvent(null, new AddressInput(2, poiName, address, latLng), null));
            home.onClickToMap(true);
        }
    }
}
