/*
 * Hosts the tabbed screen for building a custom action, with a TabLayout and a ViewPager over
 * fragment tabs. initView runs initTabs and then setupViews. The type extra picks the tab set:
 * type 2 gives two AnimSquareFragment tabs, type 3 gives three AnimSquareFragment tabs with sort
 * order 1, and any other value gives text, graf and anim tabs plus a more-menu button. Listeners
 * on each widget keep tab and page selection in step. Between onCreate and onDestroy the activity
 * is registered with AppManager as a message listener, and it answers EventBus codes 433, 444 and
 * 436 in onLedEvent.
 */
package com.lorrilin.flexiblescreen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.android.material.tabs.TabLayout;
import com.lorrilin.flexiblescreen.entity.ActionTab;
import com.lorrilin.flexiblescreen.ui.fragment.AnimFragmentTab;
import com.lorrilin.flexiblescreen.ui.fragment.AnimSquareFragment;
import com.lorrilin.flexiblescreen.ui.fragment.BaseFragmentTab;
import com.lorrilin.flexiblescreen.ui.fragment.GrafFragmentTab;
import com.lorrilin.flexiblescreen.ui.fragment.TextFragmentTab;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppManager;
import unnamed.CommandTracker;
import unnamed.DimenRes;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import unnamed.MessageEventListener;
import unnamed.MoreMenuDialog;
import unnamed.R;
import unnamed.ResultCallback2;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;

/**
 * With no presenter, device actions go straight through AppManager.
 */
public class CustomActionCreateActivity extends BaseProActivity implements TabLayout.OnTabSelectedListener, MessageEventListener {


    private static final String KEY_MAC = "mac";
    public String mac;
    public int signalType;

    /**
     * tabs and tabFragments are filled in parallel by initTabs; the pager takes its count from
     * tabs and its pages from tabFragments, so both lists must have the same length and order.
     */
    public List<ActionTab> tabs = new ArrayList<>();
    public List<BaseFragmentTab> tabFragments = new ArrayList<>();
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Page index shown first, read from the extra_sub_position extra, with 0 as the default.
     */
    public int initialTab = 0;


    /**
     * The type extra chooses the tab set in initTabs; ActionCreateActivity passes 0.
     */
    public static void start(Activity context, String mac, int signalType, int type) {
        Intent intent = new Intent(context, CustomActionCreateActivity.class);
        intent.putExtra(KEY_MAC, mac);
        intent.putExtra("signal_type", signalType);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Ignores all three arguments and only posts event 441.
     */
    @Override
    public void onIntEvent(String devId, int sceneId, int actType) {
        EventBus.getDefault().post(new EventMessage(441));
    }

    /**
     * Sends nothing when the device for mac is not connected, and shows a toast instead.
     */
    public void sendCloseSignal() {
        if (!isBleConnected()) {
            ToastUtil.showToast(this, DimenRes.string.flex_screen_connect_bluetooth);
            return;
        }
        AppManager.getInstance().onActionCloseSignal(getMac());
    }

    /**
     * Must run before setupViews, which builds tabs and pages from these lists.
     */
    public void initTabs() {
        initialTab = getIntent().getIntExtra("extra_sub_position", 0);
        mac = getIntent().getStringExtra(KEY_MAC);
        signalType = getIntent().getIntExtra("signal_type", 0);
        int type = getExtraInt("type");
        if (type == 2) {
            tabs.add(new ActionTab(1002, DimenRes.drawable.flex_action_anim_selector, getString(DimenRes.string.flex_animation)));
            tabs.add(new ActionTab(1003, DimenRes.drawable.flex_action_anim_selector_home, getString(DimenRes.string.flex_image)));
            tabFragments.add(AnimSquareFragment.newInstance(tabs.get(0)));
            tabFragments.add(AnimSquareFragment.newInstance(tabs.get(1)));
            setTitle(getString(DimenRes.string.flex_animation_square));
        } else if (type == 3) {
            setTitle(getString(DimenRes.string.flex_screen_create_my_custom));
            tabs.add(new ActionTab(1001, DimenRes.drawable.flex_action_text_selector, getString(DimenRes.string.flex_screen_action_type_text)).withSortOrder(1));
            tabs.add(new ActionTab(1004, DimenRes.drawable.flex_action_graf_selector, getString(DimenRes.string.flex_screen_action_type_graf_image)).withSortOrder(1));
            tabs.add(new ActionTab(1005, DimenRes.drawable.flex_action_anim_selector, getString(DimenRes.string.flex_screen_action_type_anim)).withSortOrder(1));
            tabFragments.add(AnimSquareFragment.newInstance(tabs.get(0)));
            tabFragments.add(AnimSquareFragment.newInstance(tabs.get(1)));
            tabFragments.add(AnimSquareFragment.newInstance(tabs.get(2)));
        } else {
            setTitle(getString(DimenRes.string.flex_screen_custom_action_create));
            tabs.add(new ActionTab(1001, DimenRes.drawable.flex_action_text_selector, getString(DimenRes.string.flex_screen_action_type_text)));
            tabs.add(new ActionTab(1004, DimenRes.drawable.flex_action_graf_selector, getString(DimenRes.string.flex_screen_action_type_graf_image)));
            tabs.add(new ActionTab(1005, DimenRes.drawable.flex_action_anim_selector, getString(DimenRes.string.flex_screen_action_type_anim)));
            tabFragments.add(TextFragmentTab.newInstance(tabs.get(0)));
            tabFragments.add(GrafFragmentTab.newInstance(tabs.get(1)));
            tabFragments.add(AnimFragmentTab.newInstance(tabs.get(2)));
            // Only this default branch adds the toolbar menu.
            addMoreButton();
        }
    }

    /**
     * Only a connection state of 1 counts as connected.
     */
    public boolean isBleConnected() {
        return AppManager.getInstance().getBleConnectState(getMac()) == 1;
    }

    /**
     * Tabs are added before the listener is attached, so the first tab's selection raises no
     * callback; it is styled by hand with updateTabSelected.
     */
    public void setupViews() {
        tabLayout = findViewById(DimenRes.id.tab_layout);
        tabLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.sqdp_4), 0, getResources().getDimensionPixelSize(R.dimen.sqdp_4));

        addTabs();
        tabLayout.addOnTabSelectedListener(this);
        updateTabSelected(tabLayout.getTabAt(0), true);

        viewPager = findViewById(DimenRes.id.view_pager);
        // A limit equal to the page count keeps every fragment alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(tabFragments.size());

        setupViewPager();
        // Switches without animation; onPageSelected then selects the matching tab.
        viewPager.setCurrentItem(initialTab, false);
    }


    public void addTabs() {
        for (ActionTab tab : tabs) {
            TabLayout.Tab tabItem = createTabView(tab);
            tabLayout.addTab(tabItem);
        }
    }

    public void addMoreButton() {
        setRightView(null, DimenRes.drawable.flex_ic_menu_more, 0, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }


    /**
     * getItem returns the prebuilt instances from tabFragments instead of creating new fragments.
     */
    public void setupViewPager() {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return tabFragments.get(position);
            }
        };

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // When a page is reached by swiping, the tab is selected to match. If the tab is
            // already selected, TabLayout calls onTabReselected, which does nothing, so the two
            // listeners do not call each other in a loop.
            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tabLayout.selectTab(tab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return DimenRes.layout.flex_activity_custom_action_create;
    }

    public void showMoreMenu() {
        MoreMenuDialog.show(this, new ResultCallback2<Integer>() {
            @Override
            public void onResult(Integer integer) {
                // 1 closes the signal on the device, any other choice leaves the screen
                if (integer.intValue() == 1) {
                    sendCloseSignal();
                    return;
                }
                finish();
            }
        });
    }

    /**
     * Object events are ignored; only int events produce a post.
     */
    @Override
    public void onObjectEvent(String key, Object value) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTabs();
        setupViews();
    }

    @Override
    public void onBack() {
        super.onBack();
    }

    /**
     * Registration happens here and is undone in onDestroy, before super.onDestroy, so no message
     * reaches a destroyed activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addMessageEventListener(this);

    }

    @Override
    public void onDestroy() {

        AppManager.removeMessageEventListener(this);
        super.onDestroy();
    }

    @Override
    public boolean isLightStyle() {
        return false;
    }


    /**
     * Code 433 closes the screen. Code 444 carries a boolean, and false tells every tab fragment
     * the device has disconnected. Code 436 clears that entry in CommandTracker and shows a
     * success toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage event) {
        switch (event.getType()) {
            case 433:
                finish();
                break;
            case 444:
                boolean connected = (boolean) event.getData();
                if (!connected) {
                    for (BaseFragmentTab item : tabFragments) {
                        item.onBleDisconnected();
                    }
                }
                break;
            case 436:
                CommandTracker.clear(436);
                ToastUtil.showSuccessToast(this, getString(DimenRes.string.flex_screen_set_success));
                break;
            default:
                break;
        }
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    /**
     * Moving the pager here and selecting the tab in onPageSelected keeps both widgets in step
     * whichever one the user touches.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        updateTabSelected(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabSelected(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Inflates with a null parent, so the tab applies its own layout params to the custom view.
     */
    public TabLayout.Tab createTabView(ActionTab tab) {
        View tabView = LayoutInflater.from(getContext()).inflate(DimenRes.layout.flex_layout_tab_text, null);
        ImageView ivCover = tabView.findViewById(DimenRes.id.iv_cover);
        TextView tabText = tabView.findViewById(DimenRes.id.tv_tab);
        tabText.setText(tab.getTitle());

        ivCover.setImageResource(tab.getDrawResId());

        TabLayout.Tab tabItem = tabLayout.newTab();
        tabItem.setCustomView(tabView);
        return tabItem;
    }


    public String getMac() {
        return mac;
    }

    public int getSignalType() {
        return signalType;
    }

    /**
     * Only the text view's selected state is toggled. A null tab or a tab without a custom view is
     * logged and skipped.
     */
    public void updateTabSelected(TabLayout.Tab tab, boolean selected) {
        if (tab == null) {
            LogWrapper.e("CustomActionCreateActivity", "tab is null");
            return;
        }
        View tabCustomView = tab.getCustomView();
        if (tabCustomView == null) {
            LogWrapper.e("CustomActionCreateActivity", "customView is null");
            return;
        }
        TextView viewById = tabCustomView.findViewById(DimenRes.id.tv_tab);
        viewById.setSelected(selected);
    }
}
