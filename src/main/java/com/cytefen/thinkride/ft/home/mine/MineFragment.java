/*
 * Builds the account tab: a header with login text and avatar, and a grouped list whose rows come
 * from buildMenuItems plus extra rows offered to the business object. That business object is
 * assigned in beforeInitView, and getLayout, bindView and every list builder read it, so it
 * decides the layout, which rows appear and which header controls exist. initView builds the list
 * once, while refresh clears groupList and rebuilds it. onResume and refresh re-read login state
 * to switch the header between user name with avatar and a logged-out prompt. Header taps send
 * logged-out users to login and otherwise start the avatar flow inherited from BaseAvatarFragment.
 */
package com.cytefen.thinkride.ft.home.mine;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.business.BusinessUtil;
import com.business.MineBusinessImp;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.mine.avatar.BaseAvatarFragment;
import com.cytefen.thinkride.ft.motornavi.MotorInfoActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppStateUtil;
import unnamed.EventTracker;
import unnamed.GlobalData;
import unnamed.MineItem;
import unnamed.MinePresenter;
import unnamed.PermissionGuideDialog;

public class MineFragment extends BaseAvatarFragment<MinePresenter> {
    /**
     * Its show and has flags gate rows and header controls; its handle methods receive the views
     * or list section to add their own rows or click handling.
     */
    public MineBusinessImp businessImp;
    public TextView loginText;
    public ImageView avatarView;
    public QMUIGroupListView groupList;

    @Override
    public void beforeInitView() {
        // getLayout returns this object's layout id, so it has to be assigned before the layout is
        // requested.
        businessImp = BusinessUtil.getMineBusinessImp();
    }

    @Override
    public void bindView(View rootView) {
        loginText = rootView.findViewById(R.id.home_mine_tv);
        avatarView = rootView.findViewById(R.id.home_mine_iv);
        groupList = rootView.findViewById(R.id.action_group_list);
        // The header text and avatar are made visible and clickable only when AppStateUtil allows
        // a header; otherwise their visibility is left as the layout defines it.
        if (AppStateUtil.showHeader()) {
            loginText.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.home_mine_iv).setOnClickListener(this);
            rootView.findViewById(R.id.home_mine_tv).setOnClickListener(this);
        }

        // Runs whether or not the header is shown; when there is no avatar-edit handler it also
        // points the avatar's click at this fragment.
        setupClickListeners(rootView);
    }

    @Override
    public int getLayout() {
        return businessImp.getLayoutId();
    }

    /**
     * Any click while logged out opens login instead; once logged in only the avatar id has an
     * action, so tapping the login text then does nothing.
     */
    public void handleClick(View view) {
        if (!AccountManager.isLoggedIn()) {
            GlobalData.openLogin(getActivity());
            return;
        }
        switch (view.getId()) {
            case R.id.home_mine_iv:
                editAvatar();
                break;
        }
    }

    /**
     * Rebuilds the whole tab in order: business texts, then header, then list. removeAllViews is
     * needed because buildSettingList adds a new section to groupList on each call, so skipping it
     * would duplicate every row.
     */
    public void refresh(){
        LogWrapper.e(TAG, "suaxin---->>>"+LocaleUtils.getString(getContext(), R.string.riding_record));
        businessImp.refreshText(requireContext());
        updateLoginState();
        groupList.removeAllViews();
        buildSettingList();
    }

    @Override
    public MinePresenter setPresenter() {
        return new MinePresenter();
    }

    @Override
    public int getSqFragmentId() {
        return 4;
    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public void initView() {
        // The list is built once here; later rebuilds go through refresh, which clears groupList
        // first.
        buildSettingList();
        // The same argument goes to the check and to the dialog, so the guide is shown only when
        // shouldShow agrees for that same case.
        checkPermission();
    }

    public final void checkPermission() {
        if (PermissionGuideDialog.shouldShow(getActivity(), 0)) {
            new PermissionGuideDialog(getActivity(), 0).show();
        }
    }

    public void updateLoginState() {
        // Returns early if called before bindView has assigned the header views.
        if (loginText == null || avatarView == null) {
            return;
        }

        if (AccountManager.isLoggedIn()) {
            MinePresenter presenter = mPresenter;

            // The presenter writes the account's name into the header text view.
            presenter.showUserName(loginText);
            // The avatar loads only when the account has a URL; any exception from loading is
            // caught and printed so the exit and avatar-edit controls below are still updated.
            if (GlobalData.getAccount().getAvatarUrl() != null) {
                try {
                    loadAvatar(GlobalData.getAccount().getAvatarUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Controls are switched only when the business has them: enabled here when logged in,
            // disabled by the same calls in the logged-out branch.
            if (businessImp.hasExit()) {
                businessImp.settingExit(true);
            }
            if (businessImp.hasAvatarEdit()) {
                businessImp.settingAvatarEdit(true);
            }
        } else {

            // Logged out: a login prompt and a fixed logged-out image replace any name and avatar
            // left from before.
            loginText.setText(LocaleUtils.getString(getContext(), R.string.login_imm));
            avatarView.setImageResource(R.drawable.avatar_log_out);

            if (businessImp.hasExit()) {
                businessImp.settingExit(false);
            }
            if (businessImp.hasAvatarEdit()) {
                businessImp.settingAvatarEdit(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads login state on every resume, so logging in or out on another screen shows up
        // when the tab returns.
        updateLoginState();

    }

    @NonNull
    public QMUICommonListItemView createItemView(@NonNull MineItem item) {
        // An icon id of 0 means the item has no icon, so a null drawable is passed and no resource
        // lookup happens.
        Drawable bitmap = null;
        if (item.getIconRes() != 0) {
            bitmap = ContextCompat.getDrawable(getContext(), item.getIconRes());
        }
        QMUICommonListItemView itemView = groupList.createItemView(
                bitmap,
                item.getTitle(),
                item.getDetail(),
                1,
                item.getAccessoryType()
        );
        // Replaces the row's layout params so every row fills the width and has the same fixed
        // pixel height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.preference_item_height)
        ));
        return itemView;
    }

    @Override
    public void onAvatarPicked(boolean success, String picturePath) {
        // On failure the avatar already shown is kept.
        if (success) {
            loadAvatar(picturePath);
        }
    }

    public void loadAvatar(String picturePath) {
        MinePresenter presenter = mPresenter;
        // Both the account URL from updateLoginState and a local path from onAvatarPicked reach
        // the presenter through this call, loaded into the header image view.
        presenter.loadAvatar(avatarView, picturePath, 100);
    }

    /**
     * 构建设置列表
     */
    public final void buildSettingList() {
        // The same pixel size is used for width and height, so left icons are square.
        int size = getResources().getDimensionPixelSize(R.dimen.setting_preference_iv_width);
        QMUIGroupListView.Section section = QMUIGroupListView.newSection(getContext())
                .setLeftIconSize(size, size);

        // 遍历创建列表项
        for (MineItem item : buildMenuItems()) {
            QMUICommonListItemView itemView = createItemView(item);
            // The section returned by addItemView is kept for the next calls; each row's click
            // runs the Runnable stored in its MineItem.
            section = section.addItemView(itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.getAction().run();
                }
            });
        }

        // 处理消息设置
        if (businessImp.showMessageSetting()) {
            // The optional blocks below run in this fixed order, each handing the business object
            // the group list and the section still being built, before the section is added to
            // groupList at the end.
            businessImp.handleMessageSetting(groupList, section);
        }

        // 处理语音助手
        if (businessImp.showSpeechAssist()) {
            businessImp.handleSpeechAssist(groupList, section);
        }

        // 处理权限设置
        if (businessImp.showPermissionSetting()) {
            businessImp.handlePermissionSetting(groupList, section);
        }

        // 处理隐私设置
        if (businessImp.showPrivacySetting()) {
            businessImp.handlePrivacySetting(groupList, section);
        }

        // 处理关于
        if (businessImp.showAbout()) {
            businessImp.handleAbout(groupList, section);
        }

        // 应用布局
        section.setMiddleSeparatorInset(
                (int) requireContext().getResources().getDimension(R.dimen.mine_item_left),
                (int) requireContext().getResources().getDimension(R.dimen.mine_item_right)
        ).setUseTitleViewForSectionSpace(false).addTo(groupList);
    }

    public final void setupClickListeners(View rootView) {
        // 头像编辑点击
        if (businessImp.hasAvatarEdit()) {
            businessImp.handleAvatarEdit(rootView, this::onAvatarClick);
        } else {
            rootView.findViewById(R.id.home_mine_iv).setOnClickListener(this);
        }

        // 退出登录点击
        if (businessImp.hasExit()) {
            // An exit control, if the business has one, logs out through the presenter.
            businessImp.handleExit(rootView, this::onExitClick);
        }
    }

    private void onAvatarClick(View v) {
        editAvatar();
    }

    private void onExitClick(View v) {
        MinePresenter presenter = mPresenter;
        presenter.logout();
    }

    /**
     * 我的订单
     */
    public static IBasePresenter getOrderPresenter(MineFragment fragment) {
        // Returns the fragment's one presenter, as each accessor below does; the menu Runnables
        // cast it to MinePresenter, the type setPresenter creates.
        return fragment.mPresenter;
    }

    /**
     * 骑行记录
     */
    public static IBasePresenter getRideRecordPresenter(MineFragment fragment) {
        return fragment.mPresenter;
    }

    /**
     * 我的主题
     */
    public static IBasePresenter getThemePresenter(MineFragment fragment) {
        return fragment.mPresenter;
    }

    /**
     * 我的收藏
     */
    public static IBasePresenter getCollectPresenter(MineFragment fragment) {
        return fragment.mPresenter;
    }

    /**
     * 我的优惠券
     */
    public static IBasePresenter getCouponPresenter(MineFragment fragment) {
        return fragment.mPresenter;
    }

    /**
     * 设置
     */
    public static IBasePresenter getSettingPresenter(MineFragment fragment) {
        return fragment.mPresenter;
    }

    /**
     * Rows are listed in display order: order, ride record, theme, collect, coupon, motorcycle
     * info, setting. Collect is always added and every other row depends on a business flag.
     */
    public List<MineItem> buildMenuItems() {
        List<MineItem> items = new ArrayList<>();

        if (businessImp.showOrderList()) {
            items.add(new MineItem(
                    R.drawable.ic_list_myorder,
                    LocaleUtils.getString(getContext(), R.string.my_order),
                    null,
                    1,
                    new Runnable() {
                        @Override
                        public void run() {
                            MinePresenter presenter = (MinePresenter) MineFragment.getOrderPresenter(MineFragment.this);
                            presenter.openOrderList();
                        }
                    }
            ));
        }

        if (businessImp.showRideRecord()) {
            items.add(new MineItem(
                    R.drawable.riding_record,
                    LocaleUtils.getString(getContext(), R.string.riding_record),
                    null,
                    1,
                    new Runnable() {
                        @Override
                        public void run() {
                            // Ride record also logs a tracking event before opening.
                            EventTracker.trackEvent("ride_record");
                            MinePresenter presenter = (MinePresenter) MineFragment.getRideRecordPresenter(MineFragment.this);
                            presenter.openRideRecord();
                        }
                    }
            ));
        }

        if (businessImp.showMyTheme()) {
            items.add(new MineItem(
                    R.drawable.my_theme,
                    LocaleUtils.getString(getContext(), R.string.my_theme),
                    null,
                    1,
                    new Runnable() {
                        @Override
                        public void run() {
                            MinePresenter presenter = (MinePresenter) MineFragment.getThemePresenter(MineFragment.this);
                            presenter.openMyTheme();
                        }
                    }
            ));
        }

        // This row has no business flag, so it is always present.
        items.add(new MineItem(
                R.drawable.my_collect,
                LocaleUtils.getString(getContext(), R.string.my_collect),
                null,
                1,
                new Runnable() {
                    @Override
                    public void run() {
                        MinePresenter presenter = (MinePresenter) MineFragment.getCollectPresenter(MineFragment.this);
                        presenter.openMyCollect();
                    }
                }
        ));

        if (businessImp.showMyCoupon()) {
            items.add(new MineItem(
                    R.drawable.my_coupon,
                    LocaleUtils.getString(getContext(), R.string.my_coupon),
                    null,
                    1,
                    new Runnable() {
                        @Override
                        public void run() {
                            MinePresenter presenter = (MinePresenter) MineFragment.getCouponPresenter(MineFragment.this);
                            presenter.openMyCoupon();
                        }
                    }
            ));
        }

        if (businessImp.showMotorNav()) {
            items.add(new MineItem(
                    R.drawable.ic_list_motor_info,
                    LocaleUtils.getString(getContext(), R.string.motorcycle_info),
                    null,
                    1,
                    new Runnable() {
                        @Override
                        public void run() {
                            // Login is checked at tap time; a signed-out user gets the login
                            // screen instead of MotorInfoActivity.
                            if (AccountManager.isLoggedIn()) {
                                MotorInfoActivity.launchWithOptions(getActivity(), true, false);
                            } else {
                                GlobalData.openLogin(getActivity());
                            }
                        }
                    }
            ));
        }

        if (businessImp.showAppSetting()) {
            items.add(new MineItem(
                    R.drawable.setting,
                    LocaleUtils.getString(getContext(), R.string.setting),
                    null,
                    1,
                    new Runnable() {
                        @Override
                        public void run() {
                            MinePresenter presenter = (MinePresenter) MineFragment.getSettingPresenter(MineFragment.this);
                            presenter.openAppSetting();
                        }
                    }
            ));
        }
        // Never empty, because the collect row is always added.
        return items;
    }
}
