/*
 * Runs a two-step flow for attaching an image action to a vehicle signal. In the first step a
 * three-column grid shows signal categories and their items, all built locally. Picking an item
 * sets selectedItem and switches to a two-column grid of images, which the presenter loads page by
 * page into showSignalImage. Tapping an image opens a dialog, and a result of 0 replaces any
 * registered action with the same signal type in SignalRegistry.signalActions and posts event 433.
 * The paging fields loading, staleResponses, currentPage and totalCount are shared between
 * loadImages and showSignalImage, and both assume selectedItem and imageAdapter are already set.
 */
package com.lorrilin.flexiblescreen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.LogWrapper;
import com.pelnorex.thinkride.widget.RecyclerViewScrollListener;
import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.flexiblescreen.constant.ScreenType;
import com.lorrilin.flexiblescreen.entity.SignalAction;
import com.lorrilin.flexiblescreen.entity.SignalImageResp;
import com.lorrilin.flexiblescreen.entity.SignalSection;
import com.lorrilin.flexiblescreen.mvp.FlexScreenContract;
import com.lorrilin.flexiblescreen.mvp.FlexScreenPresenter;
import com.lorrilin.flexiblescreen.ui.adapter.ActionImageAdapter;
import com.lorrilin.flexiblescreen.ui.adapter.ActionSectionAdapter;
import com.lorrilin.flexiblescreen.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DimenRes;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import unnamed.ScreenConfig;
import unnamed.SignalRegistry;
import unnamed.SignalCategory;
import unnamed.ActionEditDialogHelper;
import unnamed.SignalTypeItem;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppConfig3;

/**
 * Back presses and the toolbar back button return from the image grid to the category grid before
 * they leave the screen.
 */
public class ActionCreateActivity extends BaseProActivity<FlexScreenPresenter>  implements OnItemClickListener<SignalSection> , FlexScreenContract.View2{

    private static final String KEY_MAC = "mac";
    public ImageView stepSecondIcon;
    public TextView firstLineView;
    public TextView secondLineView;
    public View categoryLayout;
    public View detailLayout;
    public RecyclerView sectionRecyclerView;
    public RecyclerView detailRecyclerView;
    public Button createButton;
    public TextView tipText;

    /**
     * True while the image grid is shown; the two back handlers read it to decide between going
     * back a step and leaving.
     */
    public boolean inDetail;

    public ActionSectionAdapter sectionAdapter;

    public ActionImageAdapter imageAdapter;
    public List<SignalSection> sections;
    public String mac;
    public SignalTypeItem selectedItem;

    /**
     * Always passed as 0 to the presenter; only the page number changes between requests.
     */
    public int startPage = 0;
    public int currentPage = 1;
    /**
     * Starts at -1 so hasMore and isFirstPageFull are false until the first response arrives; a
     * fresh load does not reset it.
     */
    public int totalCount = -1;
    public boolean loading = false;
    /**
     * Counts responses still in flight that a later fresh load made obsolete.
     */
    private int staleResponses = 0;

    /**
     * The mac extra is read back in initView and passed on to CustomActionCreateActivity.
     */
    public static void start(Context context, String mac) {
        Intent intent = new Intent(context, ActionCreateActivity.class);
        intent.putExtra(KEY_MAC, mac);
        context.startActivity(intent);
    }

    @Override
    public void showSignalImage(int page, SignalImageResp datas) {
        // Responses to requests overtaken by a fresh load are skipped and leave loading set.
        if (staleResponses > 0) {
            staleResponses--;
            return;
        }
        loading = false;
        if (datas == null||datas.getList() == null) {
            return;
        }
        // The requested page number comes back as page and becomes the current page only once
        // data has arrived, so a failed forward load retries the same page.
        currentPage = page;
        totalCount = datas.getCount();
        imageAdapter.addData(datas.getList());

    }

    /**
     * Flattens the categories into one list for the sectioned grid: a header entry with a null
     * item for each category, followed by one entry per item. For example, a category with four
     * items yields five entries, and a category whose items are null yields only its header.
     */
    public List<SignalSection> buildSections(List<SignalCategory> categories) {
        List<SignalSection> list = new ArrayList<>();
        for (SignalCategory data : categories) {
            list.add(new SignalSection(data, null));
            if (data.getItems() == null) {
                continue;
            }
            for (SignalTypeItem item : data.getItems()) {
                list.add(new SignalSection(data, item));
            }
        }
        return list;
    }

    /**
     * A null list returns early and leaves both sections and sectionAdapter unset.
     */
    public void initSectionList(List<SignalCategory> categories) {
        if (categories == null) {
            return;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        sectionRecyclerView.setLayoutManager(layoutManager);
        sections = buildSections(categories);
        // The activity itself is passed as the click listener, so taps reach onItemClick.
        sectionAdapter = new ActionSectionAdapter(
                DimenRes.layout.flex_layout_action_section_item
                ,DimenRes.layout.flex_layout_action_item
                , sections, this);

        sectionRecyclerView.setAdapter(sectionAdapter);

    }

    /**
     * Assumes pages of 10 items. For example, currentPage 2 and totalCount 25 give 20 < 25, so
     * more can load; at page 3, 30 < 25 is false. While totalCount is still -1, 10 < -1 is false.
     */
    public boolean hasMore() {
        return currentPage * 10 < totalCount;
    }

    /**
     * Because totalCount survives a fresh load, this reflects the count from the last response
     * received, which may belong to the previously selected item.
     */
    public boolean isFirstPageFull() {
        return totalCount >= 10;
    }

    @Override
    public void doOnBackPressed() {
        if (inDetail) {
            showCategories();
        } else {
            super.doOnBackPressed();
        }

    }

    /**
     * Must run before any loadImages call, because imageAdapter is created here.
     */
    public void initDetailList() {

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        detailRecyclerView.setLayoutManager(layoutManager);

        detailRecyclerView.addItemDecoration(new GridItemDecoration(2, getResources().getDimensionPixelSize(DimenRes.dimen.flex_grid_space)));

        // Reaching the bottom asks for the next page only while hasMore reports items left on the
        // server.
        detailRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                super.onScrollToBottom();
                if (hasMore()) {
                    loadImages(true);
                }
            }
        });
        imageAdapter = new ActionImageAdapter(DimenRes.layout.flex_adapter_action_item, new ArrayList<>());

        imageAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position indexes the adapter's current data, which a fresh load clears and
                // refills.
                SignalImage item = imageAdapter.getData().get(position);
                selectImage(item);
            }
        });
        detailRecyclerView.setAdapter(imageAdapter);
    }

    @Override
    public int getLayoutId() {
        return DimenRes.layout.flex_activity_action_create;
    }

    /**
     * Finds the views first, then builds the section grid and creates the image adapter, so both
     * lists exist before any click can arrive.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        mac = getIntent().getStringExtra(KEY_MAC);

        setTitle(DimenRes.string.flex_screen_create_new_action);
        stepSecondIcon = findViewById(DimenRes.id.iv_step_second);
        firstLineView = findViewById(DimenRes.id.tv_line_first);
        secondLineView = findViewById(DimenRes.id.tv_line_second);
        categoryLayout = findViewById(DimenRes.id.rl_action_cate);
        detailLayout = findViewById(DimenRes.id.rl_action_detail);
        sectionRecyclerView = findViewById(DimenRes.id.recycler_view);
        detailRecyclerView = findViewById(DimenRes.id.recycler_view_detail);
        createButton = findViewById(DimenRes.id.bt_action_create);
        tipText = findViewById(DimenRes.id.tv_action_tip);

        // Both views send clicks to onClick, which only acts on the create button.
        categoryLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);
        List<SignalCategory> signalCategories = buildSignalGroups();
        initSectionList(signalCategories);
        initDetailList();
        if (!TextUtils.isEmpty(AppConfig3.actionTip)) {
            tipText.setText(AppConfig3.actionTip);
        }
    }

    /**
     * A true status triggers a fresh first-page reload of the images for the selected item.
     */
    @Override
    public void onStatusChecked(boolean status) {
        if (status) {
            loadImages(false);
        } else {
            LogWrapper.e(TAG, "删除失败!");
        }
    }

    @Override
    public void onBack() {
        if (inDetail) {
            showCategories();
        } else {
            super.onBack();
        }
    }

    /**
     * Opens the custom editor with type 0, which CustomActionCreateActivity handles in its default
     * branch; nothing happens until an item is chosen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == DimenRes.id.bt_action_create) {
            if (selectedItem != null) {
                CustomActionCreateActivity.start(this, mac,selectedItem.getSignalType(),0);
            }
        }
    }

    /**
     * When EventBus delivers code 433 on the main thread, this screen closes; saveSignalAction
     * posts an event built with 433.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage event) {
        switch (event.getCode()) {
            case 433:
                finish();
                break;
            default:
                break;
        }
    }

    public void selectImage(SignalImage image) {
        ActionEditDialogHelper.showActionDialog(this, integer -> saveSignalAction(image, integer), image);
    }

    /**
     * Relies on selectedItem, which onItemClick sets before the image grid can be shown. The
     * iterator's remove() drops matching entries during the loop without a
     * ConcurrentModificationException; a plain for-each removal would throw one.
     */
    public void saveSignalAction(SignalImage image, Integer integer) {
        // only a result of 0 applies the chosen image
        if (integer != 0) {
            return;
        }
        // 删除之前相同配置的动作
        int type = selectedItem.getSignalType();
        for (Iterator<SignalAction> iterator = SignalRegistry.signalActions.iterator(); iterator.hasNext(); ) {
            SignalAction index = iterator.next();
            if (index.getSignalType() == type) {
                iterator.remove();
            }
        }
        SignalAction action =
                new SignalAction(selectedItem.getSignalType(), image.getUserId(), image.getId(), selectedItem.getName(), image);
        SignalRegistry.signalActions.add(action);
        EventBus.getDefault().post(new EventMessage(433, action));
    }

    /**
     * Each item's first argument matches the id of the category it is added to (1, 2 or 3).
     */
    public List<SignalCategory> buildSignalGroups() {
        List<SignalCategory> list = new ArrayList<>();
        List<SignalTypeItem> lightList = new ArrayList<>();
        lightList.add(new SignalTypeItem(1, 1, getString(DimenRes.string.flex_screen_signal_left_turn)));
        lightList.add(new SignalTypeItem(1, 2, getString(DimenRes.string.flex_screen_signal_right_turn)));
        lightList.add(new SignalTypeItem(1, 3, getString(DimenRes.string.flex_screen_signal_brake)));
        lightList.add(new SignalTypeItem(1, 4, getString(DimenRes.string.flex_screen_signal_double_flash)));
        list.add(new SignalCategory(1, getString(DimenRes.string.flex_screen_signal_light), lightList));
        List<SignalTypeItem> warnInfoList = new ArrayList<>();

        warnInfoList.add(new SignalTypeItem(2, 6, getString(DimenRes.string.flex_screen_signal_adas_exp)));
        list.add(new SignalCategory(2, getString(DimenRes.string.flex_screen_signal_warn), warnInfoList));
        List<SignalTypeItem> navInfoList = new ArrayList<>();

        navInfoList.add(new SignalTypeItem(3, 7, getString(DimenRes.string.flex_screen_signal_nav_left_turn)));
        navInfoList.add(new SignalTypeItem(3, 8, getString(DimenRes.string.flex_screen_signal_nav_right_turn)));
        navInfoList.add(new SignalTypeItem(3, 9, getString(DimenRes.string.flex_screen_signal_nav_u_turn)));
        // Screens of spec SCREEN32x16 get only the three navigation items, so their navigation
        // category has four entries in buildSections instead of six.
        if (ScreenConfig.getScreenSpec() != ScreenType.SCREEN32x16) {
            navInfoList.add(new SignalTypeItem(3, 10, getString(DimenRes.string.flex_screen_signal_nav_left_slide)));
            navInfoList.add(new SignalTypeItem(3, 11, getString(DimenRes.string.flex_screen_signal_nav_right_slide)));
        }
        list.add(new SignalCategory(3, getString(DimenRes.string.flex_screen_signal_nav), navInfoList));
        return list;
    }

    @Override
    public FlexScreenPresenter setPresenter() {
        return new FlexScreenPresenter();
    }

    /**
     * Header entries are ignored; an item entry becomes the selection and starts a fresh load from
     * page 1.
     */
    @Override
    public void onItemClick(SignalSection data, int position) {
        if (data.isHeader()) {
            return;
        }
        selectedItem = data.getSignalTypeItem();
        showDetail();
        loadImages(false);
    }


    public void showDetail() {
        categoryLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        stepSecondIcon.setSelected(true);
        firstLineView.setSelected(true);
        inDetail = true;
    }

    /**
     * selectedItem and the loaded images are kept, and choosing an item again reloads from page 1.
     */
    public void showCategories() {
        categoryLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);
        stepSecondIcon.setSelected(false);
        firstLineView.setSelected(false);
        inDetail = false;
    }

    /**
     * A fresh load (forward false) resets to page 1 and clears the adapter's data before asking
     * again. A forward load asks for currentPage + 1: with currentPage 2 it requests page 3, and
     * showSignalImage moves currentPage to 3 only if data comes back.
     */
    public void loadImages(boolean forward) {
        // Ignores overlapping forward requests; a fresh load goes ahead and the in-flight response
        // is skipped. showSignalImage resets the flag. A request that never reports back leaves
        // loading stuck at true.
        if (loading) {
            if (forward) {
                return;
            }
            staleResponses++;
        }
        if (!forward) {
            currentPage = 1;
            imageAdapter.getData().clear();
        }
        loading = true;
        imageAdapter.setLoadingState(true, true, isFirstPageFull());
        int page;
        if (forward) {
            page = currentPage + 1;
        } else {
            page = currentPage;
        }
        // The signal type comes from selectedItem, so this must not run before an item is chosen.
        mPresenter.loadSignalImage(startPage, page, selectedItem.getSignalType(), ScreenConfig.getScreenSize(), "1");
    }

}
