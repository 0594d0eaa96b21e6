/*
 * Runs a horizontal row of shortcut icons on the home screen and a bottom panel that lists every
 * shortcut group and lets the user choose which shortcuts the row shows. loadQuickItems builds the
 * row from the saved selection for the current device and always appends item 999, whose tap opens
 * the panel through setupPanel. setupPanel inflates the panel views once and wires its vertical
 * list. Taps from either list go to performItemAction, which sends ids below 6 to shortcut
 * handling and the rest to the subclass through onItemActivated, while long presses arrive through
 * the ControlClickView listener callbacks. Both adapters hold per-item control state, which the
 * setItem methods and updateItemStatus keep in step; the panel copy changes only while the panel
 * is open and not editing.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.greendao.SpecialAddressDao;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.map.common.constant.CarType;
import com.lorrilin.tbox.component.TBoxComponent;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.home.QuickDividerItemDecoration;
import com.cytefen.thinkride.ft.home.QuickItem;
import com.cytefen.thinkride.ft.home.function.HomeQuickAdapter;
import com.cytefen.thinkride.ft.home.function.QuickWindowAdapter;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;
import com.cytefen.thinkride.ft.record.merge.RideRecordMergeActivity;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.widget.ControlClickView;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickPanelController implements ControlClickView.LongClickStateListener {

    public BaseActivity activity;

    public HomeQuickAdapter homeAdapter;
    public QuickWindowAdapter windowAdapter;

    public RecyclerView recyclerView;
    /**
     * Screen width in pixels minus sqdp_20; it sets each home icon to panelWidth / 4.5 and is the
     * visible span in the progress-bar ratio.
     */
    public int panelWidth;
    public FrameLayout editLayout;
    public TextView editView;
    public TextView backView;
    public View quickPanel;
    public View backgroundView;

    public View progressView;
    public View progressLayout;
    /**
     * Total pixel width of the home row content, icon size times item count, the "more" item
     * included.
     */
    public int scrollRange = 0;
    /**
     * Pixels the home row has scrolled horizontally, summed from onScrolled dx values, moved back
     * when items are removed and set to 0 on reload.
     */
    public int scrollOffset = 0;
    /**
     * Device id of the last row built; -1 makes sure the first load runs even when reload is true.
     */
    public long lastDeviceId = -1L;

    /**
     * Gates shortcut ids 0, 1 and 4 in onShortcutClick; while it returns false, those ids do
     * nothing.
     */
    public abstract boolean isConnected();

    /**
     * Receives the stored address that navigateToAddress finds for the home shortcut (type 1) or
     * the company shortcut (type 2).
     */
    public abstract void onAddressReady(SpecialAddress value);


    /**
     * Every view lookup goes through this, including the one in this constructor, so a subclass
     * must be able to answer it before its own constructor body has run.
     */
    public abstract <T extends View> T findViewById(@IdRes int id);

    /**
     * Together with the TBox init params' user-remote-control flag, decides whether ids 6 to 10
     * are stopped by the bound-account dialog.
     */
    public abstract boolean isRemoteControlAllowed();

    /**
     * Checked after item 999 is tapped; true keeps the panel closed.
     */
    public abstract boolean isItemClickBlocked();

    public abstract void onItemActivated(QuickItem.QuickChildItem value);

    /**
     * Used only by setupPanel to build the panel groups.
     */
    public abstract TBoxInfo getTboxInfo();

    /**
     * Null means no vehicle: the device id becomes 0 and the default DeviceFunction is used.
     */
    public abstract SqDevice getCurrentVehicle();

    public QuickPanelController(BaseActivity activity) {
        this.activity = activity;
        recyclerView = findViewById(R.id.rv_quick);
        // The row view is found through the subclass's findViewById, and panelWidth is computed
        // once here.
        this.panelWidth = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(R.dimen.sqdp_20);
    }

    public boolean isQuickPanelShowing() {
        return this.quickPanel != null && this.quickPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns whether the panel was visible. If it was, closing starts through checkExitEdit,
     * which may first ask about unsaved edits instead of closing at once.
     */
    public boolean hideIfShowing() {
        boolean showing = false;
        if (this.quickPanel != null && this.quickPanel.getVisibility() == View.VISIBLE) {
            showing = true;
        }
        if (showing) {
            this.checkExitEdit();
        }
        return showing;
    }

    /**
     * Clears the activity reference; every method that uses this.activity depends on it being set.
     */
    public void releaseActivity() {
        this.activity = null;
    }

    public void notifyAdapters() {
        if (this.homeAdapter != null) {
            this.homeAdapter.notifyDataSetChanged();
        }
        if (this.windowAdapter != null) {
            this.windowAdapter.notifyDataSetChanged();
        }
    }

    public final void setupPanel() {
        // The two stubs are inflated only once, and a non-null backgroundView records that this
        // has happened; the panel is pinned to the bottom with an sqdp_100 top margin.
        if (this.backgroundView == null) {
            ViewStub stub = findViewById(R.id.vs_quick_bg);
            stub.inflate();
            this.backgroundView = findViewById(R.id.v_quick_bg);
            stub = findViewById(R.id.vs_window_quick);
            stub.inflate();
            this.quickPanel = findViewById(R.id.ll_quick);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.quickPanel.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.topMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.sqdp_100);
        }

        DeviceFunction function = this.getDeviceFunction();
        // createPanelView reads quickPanel, so it has to run after the stub inflation above; it
        // also sets backView, which the lines below use.
        if (this.windowAdapter == null) {
            this.windowAdapter = new QuickWindowAdapter(null);
            this.quickPanel = this.createPanelView();
            this.windowAdapter.setOnLongClickStateListener(this);
        }
        TextView tvShortcutTitle = findViewById(R.id.tv_shortcut_title);
        tvShortcutTitle.setText(getLocalizedString(R.string.home_shortcut_title));
        TextView tvEdit = findViewById(R.id.tv_edit);
        tvEdit.setText(getLocalizedString(R.string.edit));
        // The panel menu is rebuilt on every open from the current device id, TBox info and device
        // function.
        List<QuickItem> result = HomeHelper.buildQuickMenu(this.getDeviceIdValue(), this.getTboxInfo(), function);
        this.windowAdapter.setNewInstance(result);
        // Group 0's children seed HomeHelper's selected ids, so buildQuickMenu has to return at
        // least one group.
        List<QuickItem.QuickChildItem> children = this.windowAdapter.getItem(0).list;
        HomeHelper.setSelectedIdsFrom(children);
        this.windowAdapter.notifyDataSetChanged();
        // If the panel is already visible, only its data is refreshed and it does not slide in a
        // second time.
        if (this.quickPanel.getVisibility() == View.VISIBLE) {
            return;
        }
        // Puts the back control back to an icon, undoing the Cancel text that edit mode shows.
        this.backView.setText(" ");
        this.backView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getDrawable(R.drawable.sq_icon_back_light), null, null, null);
        this.showPanelAnimated();
    }

    public final void showPanelAnimated() {
        this.quickPanel.setVisibility(View.VISIBLE);
        Animation inAnim = AnimationUtils.loadAnimation(this.activity, R.anim.sq_anim_bottom_in);
        this.quickPanel.startAnimation(inAnim);
        this.backgroundView.setVisibility(View.VISIBLE);
        // While the panel is open, the background consumes every touch so the screen behind does
        // not react; exitEditMode replaces this with a listener that returns false.
        this.backgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        AppUtil.startAlphaQuickBg(0.0F, 1.0F, this.backgroundView);
    }

    /**
     * Runs only when windowAdapter is first created; it attaches the adapter to the panel's
     * vertical list and wires the edit, back and item clicks.
     */
    public final View createPanelView() {

        RecyclerView list = this.quickPanel.findViewById(R.id.rv_list_quick);
        list.addItemDecoration(new QuickDividerItemDecoration(this.activity));
        list.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
        list.setAdapter(this.windowAdapter);
        this.editLayout = (FrameLayout) this.quickPanel.findViewById(R.id.fl_edit);
        this.editView = (TextView) this.quickPanel.findViewById(R.id.tv_edit);
        this.backView = (TextView) this.quickPanel.findViewById(R.id.iv_back);
        this.editLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void click(View view) {
                boolean edit;
                // A null tag means the panel is not in edit mode, so this click enters it; a
                // non-null tag means this click saves.
                if (view.getTag() == null) {
                    edit = true;
                } else {
                    edit = false;
                }
                if (!edit) {
                    EventTracker.onEvent("shortcut_application_save");
                    // The result of saveQuickSelection becomes the refresh flag, so the home row
                    // is rebuilt only when saving returns true.
                    exitEditMode(HomeHelper.saveQuickSelection(QuickPanelController.this.getDeviceIdValue()));
                } else {
                    EventTracker.onEvent("shortcut_application_edit");
                    // edit is always true in this branch, so the tag becomes the empty string and
                    // each ternary below takes its edit-mode value.
                    QuickPanelController.this.windowAdapter.setEditable(edit);
                    view.setTag(edit ? "" : null);

                    QuickPanelController.this.backView.setText(LocaleUtils.getString(QuickPanelController.this.activity, R.string.cancel));
                    QuickPanelController.this.backView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    QuickPanelController.this.editView.setText(QuickPanelController.this.getLocalizedString(edit ? R.string.preservation : R.string.edit));
                    QuickPanelController.this.editView.setBackground(edit ? ContextCompat.getDrawable(QuickPanelController.this.activity, R.drawable.bg_window_quick_edit) : null);
                    QuickPanelController.this.editView.setTextColor(Color.parseColor(edit ? "#0c0c0c" : "#FFBB00"));
                }
            }
        });
        (this.quickPanel.findViewById(R.id.iv_back)).setOnClickListener(new SafeClickListener() {
            @Override
            public void click(View it) {
                QuickPanelController.this.requestClose();
            }
        });
        this.windowAdapter.setMyItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // In edit mode, taps serve selection only, so no item action runs.
                if (QuickPanelController.this.windowAdapter.isEditable()) {
                    return;
                }
                QuickItem.QuickChildItem item = (QuickItem.QuickChildItem) adapter.getItem(position);
                QuickPanelController.this.performItemAction(item);
            }
        });
        return this.quickPanel;
    }

    @NonNull
    public final DeviceFunction getDeviceFunction() {
        // With no vehicle, the default function is returned instead of a per-device lookup.
        return this.getCurrentVehicle() == null ? DeviceFunction.defaultFunction() : DeviceFunctionManager.get(this.getCurrentVehicle().getKey());
    }

    public void onShortcutClick(int id) {
        // A user who is not logged in gets the login screen, and no shortcut runs.
        if (!AccountManager.isLoggedIn()) {
            GlobalData.openLogin(this.activity);
            return;
        }
        // Ids 4, 0 and 1 need isConnected(), while any other id goes ahead anyway. For example, id
        // 0 while disconnected does nothing, but id 3 still opens the ride record merge screen.
        if (id != 4 && id != 0 && id != 1 || this.isConnected()) {
            DeviceFunction function;
            if (id == 2) {
                EventTracker.onEvent("shortcut_dvr_download");
                if (this.getCurrentVehicle() == null) {
                    // With no vehicle, MessageEvent 451 with arg 1 is posted on the EventBus
                    // instead of downloading.
                    EventBus.getDefault().post((new MessageEvent(451)).withArg(1));
                    return;
                }

                function = DeviceFunctionManager.get(this.getCurrentVehicle().getKey());
                int rfMaxLen = function.getDrivingRecorder();
                // A negative getDrivingRecorder value ends in the same event; otherwise that value
                // is passed as rfMaxLen together with the video-lock flag.
                if (rfMaxLen < 0) {
                    EventBus.getDefault().post((new MessageEvent(451)).withArg(1));
                    return;
                }

                boolean videoLock = function.getVideoLock();

                DvrWrapper.getInstance().shortcutDownloadAndSave(this.activity, this.getCurrentVehicle().getMacOrEmpty(), this.getCurrentVehicle().getTucOrEmpty(), rfMaxLen, videoLock, 0);
            } else if (id == 5) {
                if (this.getCurrentVehicle() == null) {
                    EventBus.getDefault().post((new MessageEvent(451)).withArg(1));
                    return;
                }

                function = DeviceFunctionManager.get(this.getCurrentVehicle().getKey());
                boolean videoLock = function.getVideoLock();
                // Locking needs video-lock support; without it the event carries arg 0 instead of
                // 1.
                if (!videoLock) {
                    EventBus.getDefault().post((new MessageEvent(451)).withArg(0));
                    return;
                }
                DvrWrapper.getInstance().shortcutLockVideo(this.activity, this.getCurrentVehicle().getMacOrEmpty(), this.getCurrentVehicle().getTucOrEmpty(), function.getDrivingRecorder(), videoLock, 0);
            } else if (id == 4) {
                EventTracker.onEvent("shortcut_navi_search");

                AppEnvironment.getInstance().toAddressInput(this.activity, 0, new ArrayList<>());
            } else if (id == 0) {
                EventTracker.onEvent("shortcut_navi_home");
                // Home uses address type 1 and company uses type 2.
                this.navigateToAddress(1);
            } else if (id == 1) {
                EventTracker.onEvent("shortcut_navi_company");
                this.navigateToAddress(2);
            } else if (id == 3) {
                RideRecordMergeActivity.start(this.activity);
            }
        }
    }

    /**
     * When reload is true and the device id has not changed, loadQuickItems returns without doing
     * anything.
     */
    public void refreshData(boolean reload) {
        this.loadQuickItems(this.getDeviceIdValue(), reload);
    }

    public final long getDeviceIdValue() {
        // Returns 0 when there is no vehicle.
        return this.getCurrentVehicle() == null ? 0L : this.getCurrentVehicle().getIdBoxed();
    }

    /**
     * Sets control state 0 on every home item with this id and redraws it; the panel copy is
     * cleared only while the panel is open and not editing.
     */
    public void setItemNormal(int id) {
        int idx = 0;
        for (int size = this.homeAdapter.getItemCount(); idx < size; ++idx) {
            QuickItem.QuickChildItem item = this.homeAdapter.getItem(idx);
            if (item.id == id) {
                item.setExcControl(0);
                this.homeAdapter.notifyItemChanged(idx);
            }
        }

        if (this.isQuickPanelShowing() && this.windowAdapter != null && !this.windowAdapter.isEditable()) {
            this.windowAdapter.clearItemState(id);
        }
    }

    /**
     * Same pattern as setItemNormal, but with control state 2 and the panel's setItemLoading.
     */
    public void setItemLoading(int id) {
        int idx = 0;
        for (int size = this.homeAdapter.getItemCount(); idx < size; ++idx) {
            QuickItem.QuickChildItem item = this.homeAdapter.getItem(idx);
            if (item.id == id) {
                item.setExcControl(2);
                this.homeAdapter.notifyItemChanged(idx);
            }
        }

        if (this.isQuickPanelShowing() && this.windowAdapter != null && !this.windowAdapter.isEditable()) {
            this.windowAdapter.setItemLoading(id);
        }
    }

    /**
     * Same pattern with control state 3 and the panel's setItemChanging.
     */
    public void setItemChanging(int id) {
        int idx = 0;
        for (int size = this.homeAdapter.getItemCount(); idx < size; ++idx) {
            QuickItem.QuickChildItem item = this.homeAdapter.getItem(idx);
            if (item.id == id) {
                item.setExcControl(3);
                this.homeAdapter.notifyItemChanged(idx);
            }
        }

        if (this.isQuickPanelShowing() && this.windowAdapter != null && !this.windowAdapter.isEditable()) {
            this.windowAdapter.setItemChanging(id);
        }
    }

    /**
     * Copies TBox flags into home items 6 (getIsUnlock), 9 (getIsSeat) and 11 (getIsAlarm),
     * redrawing only the items whose status differs; the panel syncs too when it is open and not
     * editing.
     */
    public void updateItemStatus(TBoxInfo info, int skipId) {
        int index;
        if (this.homeAdapter != null) {
            index = 0;
            for (int size = this.homeAdapter.getItemCount(); index < size; ++index) {
                QuickItem.QuickChildItem item = this.homeAdapter.getItem(index);
                // skipId -1 means skip nothing. An item whose id equals skipId, or whose control
                // state is 1 (set by setItemBusy), keeps its status; for example, skipId 9 leaves
                // the seat item alone while items 6 and 11 still sync.
                if ((skipId == -1 || skipId != item.id) && item.getExcControl() != 1) {
                    if (item.id == 6 && item.getSelectStatus() != info.getIsUnlock()) {
                        this.homeAdapter.getItem(index).setSelectStatus(info.getIsUnlock());
                        this.homeAdapter.notifyItemChanged(index);
                    } else if (item.id == 9 && item.getSelectStatus() != info.getIsSeat()) {
                        this.homeAdapter.getItem(index).setSelectStatus(info.getIsSeat());
                        this.homeAdapter.notifyItemChanged(index);
                    } else if (item.id == 11 && item.getSelectStatus() != info.getIsAlarm()) {
                        this.homeAdapter.getItem(index).setSelectStatus(info.getIsAlarm());
                        this.homeAdapter.notifyItemChanged(index);
                    }
                }
            }
        }


        if (this.isQuickPanelShowing() && this.windowAdapter != null && !this.windowAdapter.isEditable()) {
            this.windowAdapter.syncStatus(info, skipId);
        }
    }

    /**
     * Unlike the other state setters, this one stops at the first matching home item; state 1 also
     * makes updateItemStatus skip the item.
     */
    public void setItemBusy(int id) {
        int idx = 0;
        for (int size = this.homeAdapter.getItemCount(); idx < size; ++idx) {
            QuickItem.QuickChildItem item = this.homeAdapter.getItem(idx);
            if (item.id == id) {
                item.setExcControl(1);
                this.homeAdapter.notifyItemChanged(idx);
                break;
            }
        }

        if (this.isQuickPanelShowing() && this.windowAdapter != null && !this.windowAdapter.isEditable()) {
            this.windowAdapter.setItemBusy(id);
        }
    }

    /**
     * Records a pending target status on the first matching home item without redrawing the row.
     */
    public void setItemToBeStatus(int id, int status) {
        int idx = 0;
        for (int size = this.homeAdapter.getItemCount(); idx < size; ++idx) {
            QuickItem.QuickChildItem item = this.homeAdapter.getItem(idx);
            if (item.id == id) {
                item.setToBeStatus(status);
                break;
            }
        }

        if (this.isQuickPanelShowing() && this.windowAdapter != null && !this.windowAdapter.isEditable()) {
            this.windowAdapter.setItemTargetStatus(id, status);
        }
    }

    /**
     * Both the home and company shortcuts end here, with type 1 or 2.
     */
    public final void navigateToAddress(int type) {
        if (!AccountManager.isLoggedIn()) {
            GlobalData.openLogin(this.activity);
            return;
        }
        // In motor mode navigation is refused while motor navigation is not open.
        if (PreferencesManager.getUserCarType() == CarType.Motor.getType() && AppEnvironment.getInstance().getAccount().isSpecial()) {
            this.activity.showToast(R.string.motor_nav_open_tip);
            return;
        }

        // Looks up the single saved address of this type; if none is found, toCollect opens
        // instead of navigation.
        SpecialAddress tq = GlobalData.getDbHelper().getSpecialAddressDao().queryBuilder().where(SpecialAddressDao.Properties.Type.eq(type)).build().unique();
        if (tq == null) {
            AppEnvironment.getInstance().toCollect(this.activity);
        } else {
            this.onAddressReady(tq);
        }
    }

    public final void performItemAction(QuickItem.QuickChildItem item) {
        int id = item.id;
        // Ids 0 to 5 are shortcuts that go through handleShortcut; 6 and above go through the
        // control checks below.
        if (id < 6) {
            this.handleShortcut(id);
        } else {

            // For ids 6 to 10, when remote control is allowed and the init params mark the user as
            // a remote-control user, only an acknowledgement dialog appears and nothing runs; id
            // 11 is not subject to this check.
            if (id <= 10 && this.isRemoteControlAllowed()) {
                if (TBoxComponent.getInitParams().isUserRemoteControl()) {
                    DialogBuilder.with(this.activity.getContext()).setMessage(StringResUtil.getString(R.string.control_only_for_bondaccount)).setPositiveButton(this.getLocalizedString(R.string.i_know), new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View it) {
                        }
                    }).setCancelable(false).show();
                    return;
                }
            }
            // A tap on item 6 or 9 with select status 0 only shows a long-press hint; any other
            // status, or any other id, goes to the subclass.
            if (item.getSelectStatus() == 0) {
                if (item.id == 6) {
                    this.activity.showToast(this.getLocalizedString(R.string.long_press_to_control_the));
                    return;
                }

                if (item.id == 9) {
                    this.activity.showToast(this.getLocalizedString(R.string.long_press_to_open_the));
                    return;
                }
            }

            this.onItemActivated(item);
        }
    }

    /**
     * If the basic-function dialog check returns true, it takes the place of the shortcut action.
     */
    public final void handleShortcut(int id) {

        if (DialogHelper2.showBasicFunctionalDialog(this.activity)) {
            return;
        }

        this.onShortcutClick(id);
    }

    /**
     * A completed long press acts on the item.
     */
    @Override
    public void onComplete(View view) {
        this.handleItemAction(view, true);
    }

    /**
     * A release before completion only shows the long-press hints.
     */
    @Override
    public void onRelease(View view) {
        this.handleItemAction(view, false);
    }

    public final void handleItemAction(View view, boolean completed) {
        int idx = -1;
        if (view.getTag() != null) {
            // The view tag must hold a decimal index; with no tag the index stays -1 and nothing
            // happens.
            idx = Integer.parseInt("" + view.getTag());
        }

        if (idx != -1) {
            QuickItem.QuickChildItem chl;
            // While the panel is open, the index is resolved within the group named by the
            // ControlClickView key; otherwise it is a position in the home row.
            if (this.isQuickPanelShowing()) {
                ControlClickView controlClickView = (ControlClickView) view;
                chl = this.windowAdapter.findChildItem(controlClickView.getKey(), idx);
            } else {
                chl = this.homeAdapter.getItem(idx);
            }

            int id = chl.id;
            // The same bound-account dialog as in performItemAction applies, for completed presses
            // and releases alike.
            if (id >= 6 && id <= 10 && this.isRemoteControlAllowed() && TBoxComponent.getInitParams().isUserRemoteControl()) {
                DialogBuilder.with(this.activity.getContext()).setMessage(StringResUtil.getString(R.string.control_only_for_bondaccount)).setPositiveButton(this.getLocalizedString(R.string.i_know), new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View it) {
                    }
                }).setCancelable(false).show();
                return;
            }

            // A completed press calls onItemActivated whatever the select status, so only a
            // release reaches the hints below.
            if (completed) {
                this.onItemActivated(chl);
                return;
            }

            if (chl.getSelectStatus() == 0) {
                int chlId = chl.id;
                if (chlId == 6) {
                    this.activity.showToast(this.getLocalizedString(R.string.long_press_to_control_the));
                    return;
                }

                if (chlId == 9) {
                    this.activity.showToast(this.getLocalizedString(R.string.long_press_to_open_the));
                    return;
                }
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }


    /**
     * Strings come from LocaleUtils' localized resources for the application context, not from the
     * activity's resources.
     */
    public final String getLocalizedString(int resId) {
        Resources res = LocaleUtils.getLocalizedResources(GlobalData.getAppContext());
        return res.getString(resId);
    }

    /**
     * Closing goes through checkExitEdit, so unsaved edits are asked about first.
     */
    public void requestClose() {
        this.checkExitEdit();
    }

    // Sizes the progress bar to the share of the quick list scrolled into view
    public final void setProgressWidth(int offset) {
        int progressWidth = this.progressLayout.getWidth();
        // Width is ceil((panelWidth + offset) / scrollRange × bar width). For example, panelWidth
        // 1000 gives 222 px icons and six items give a scrollRange of 1332, so a 300 px bar at
        // offset 0 gets ceil(225.2) = 226, and scrolling 332 px fills it to 300.
        int newWidth = (int) Math.ceil((double) ((float) (this.panelWidth + offset) * 1.0F / (float) this.scrollRange * (float) progressWidth));
        ViewGroup.LayoutParams lp = this.progressView.getLayoutParams();
        lp.width = newWidth;
        this.progressView.setLayoutParams(lp);
    }

    /**
     * Outside edit mode the panel closes at once without saving. In edit mode a dialog offers
     * Cancel, which discards the edits, or Save, which stores the selection and refreshes the row
     * when saving returns true.
     */
    public final void checkExitEdit() {
        if (this.editLayout.getTag() == null) {
            this.exitEditMode(false);
            return;
        }
        DialogBuilder.with(this.activity).setMessage(this.getLocalizedString(R.string.the_edited_content_has_not)).setNegativeButton(this.getLocalizedString(R.string.cancel), new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View it) {
                QuickPanelController.this.exitEditMode(false);
            }
        }).setPositiveButton(this.getLocalizedString(R.string.preservation), new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View it) {
                QuickPanelController.this.exitEditMode(HomeHelper.saveQuickSelection(QuickPanelController.this.getDeviceIdValue()));
            }
        }).build().display();
    }

    public final void exitEditMode(boolean refresh) {
        // The panel is set to GONE only when the slide-out ends, so it stays visible while the
        // animation plays.
        if (this.quickPanel != null && this.quickPanel.getVisibility() == View.VISIBLE) {
            Animation outAnim = AnimationUtils.loadAnimation(this.activity, R.anim.sq_anim_bottom_out);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation it) {
                }

                @Override
                public void onAnimationStart(Animation it) {
                }

                @Override
                public void onAnimationEnd(Animation it) {
                    QuickPanelController.this.getQuickPanel().setVisibility(View.GONE);
                }
            });
            this.quickPanel.startAnimation(outAnim);
        }
        // The background fade and the touch-passing listener run even when the panel was not
        // visible, which undoes the consuming listener from showPanelAnimated.
        AppUtil.startAlphaQuickBg(1.0F, 0.0F, this.backgroundView);
        this.backgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Every part of edit state is reset here (adapter, tag, label, background and colour), so
        // the next edit click starts outside edit mode.
        this.windowAdapter.setEditable(false);
        this.editLayout.setTag(null);
        this.editView.setText(this.getLocalizedString(R.string.edit));
        this.editView.setBackground(null);
        this.editView.setTextColor(Color.parseColor("#FFBB00"));
        this.windowAdapter.notifyDataSetChanged();
        // refreshData(false) always rebuilds the home row, which picks up a newly saved selection.
        if (refresh) {
            this.refreshData(false);
        }
    }

    public void loadQuickItems(long deviceId, boolean reload) {
        // Nothing happens unless the constructor found the row view.
        if (this.recyclerView == null) {
            return;
        }

        long id = deviceId;
        // With no vehicle, the id passed in is replaced by 0.
        if (this.getCurrentVehicle() == null) {
            id = this.getDeviceIdValue();
        }

        // Rebuilds when reload is false or the device has changed; for example, reload true with
        // lastDeviceId 42 and id 42 leaves the row as it is.
        if (!reload || this.lastDeviceId != id) {
            this.lastDeviceId = id;

            DeviceFunction function;
            if (this.getCurrentVehicle() == null) {
                function = DeviceFunction.defaultFunction();
            } else {
                function = DeviceFunctionManager.get(this.getCurrentVehicle().getKey());
            }

            boolean rf = function.isDrivingRecorderEnabled();
            boolean remoteControl = function.isIntelligentControl();
            String rControlStr = function.getrControlStr();

            // The saved selection is read with the device's recorder, intelligent-control and
            // control-string settings; a null result becomes an empty list so the "more" item can
            // still be added.
            List<QuickItem.QuickChildItem> addedDatas = PreferencesManager.getQuickSelectData(this.getDeviceIdValue(), rf, remoteControl, rControlStr);

            if (addedDatas == null) {
                addedDatas = new ArrayList<>();
            }

            TBoxInfo tboxInfo = HomeHelper.getBoxInfo(this.getCurrentVehicle() == null ? null : this.getCurrentVehicle().getTucOrEmpty());
            // Live statuses are applied only when TBox info exists with a non-empty data TUC;
            // otherwise items keep their stored statuses.
            if (tboxInfo != null && !TextUtils.isEmpty(tboxInfo.getDataTuc())) {

                for (QuickItem.QuickChildItem item : addedDatas) {
                    if (item.id == 6) {
                        item.setSelectStatus(tboxInfo.getIsUnlock());
                    } else if (item.id == 9) {
                        item.setSelectStatus(tboxInfo.getIsSeat());
                    } else if (item.id == 11) {
                        item.setSelectStatus(tboxInfo.getIsAlarm());
                    }
                }
            }

            // Item 999 is always last, and its tap opens the panel instead of running
            // performItemAction.
            addedDatas.add(new QuickItem.QuickChildItem(999, getLocalizedString(R.string.more), null, "ic_quick_more"));

            // The count includes the "more" item.
            QuickAppManager.setAppCount(addedDatas.size());
            if (this.homeAdapter != null) {
                // sizeChange is taken before the data is replaced, so a negative value means items
                // were removed.
                int sizeChange = addedDatas.size() - this.homeAdapter.getItemCount();
                this.homeAdapter.setNewInstance(addedDatas);
                this.scrollRange = this.homeAdapter.getIconSize() * addedDatas.size();
                // A reload scrolls back to the start and sets the offset to 0 to match.
                if (reload) {
                    this.scrollOffset = 0;
                    this.recyclerView.scrollToPosition(0);
                }

                // The progress update runs 100 ms after the new data is set.
                this.recyclerView.postDelayed(() -> updateScrollProgress(reload, sizeChange), 100L);
            } else {

                // First build: the progress views, adapter, click handling, icon size and scroll
                // tracking are set up once here.
                this.progressLayout = this.findViewById(R.id.fl_quick_progress);
                this.progressView = this.findViewById(R.id.v_progress);
                this.homeAdapter = new HomeQuickAdapter(addedDatas);
                this.homeAdapter.setOnLongClickStateListener(this);

                this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));

                this.recyclerView.setAdapter(this.homeAdapter);
                this.homeAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                        QuickItem.QuickChildItem item = QuickPanelController.this.getQuickAdapter().getItem(position);
                        if (item.id == 999) {
                            if (DialogHelper2.showBasicFunctionalDialog(QuickPanelController.this.getActivity())) {
                                return;
                            }
                            EventTracker.onEvent("shortcut_application_panel");

                            if (QuickPanelController.this.isItemClickBlocked()) {
                                return;
                            }

                            QuickPanelController.this.openPanel();
                        } else {
                            QuickPanelController.this.performItemAction(item);
                        }
                    }
                });

                // Icons are sized so that four and a half fit across panelWidth; for example, 1000
                // px gives 222 px.
                this.homeAdapter.setIconSize((int) ((double) this.panelWidth / 4.5));
                this.scrollRange = this.homeAdapter.getIconSize() * this.homeAdapter.getItemCount();
                // The bar starts at the share of the row that is visible before any scrolling.
                this.setProgressWidth(0);
                this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Each scroll adds dx to scrollOffset and resizes the bar; with a panel
                        // width of 0, tracking is skipped.
                        if (QuickPanelController.this.getPanelWidth() > 0) {
                            QuickPanelController.this.addScrollOffset(dx);
                            QuickPanelController.this.updateProgress(QuickPanelController.this.getScrollOffset());
                        }

                    }
                });
            }
        }
    }

    public final void updateScrollProgress(boolean reload, int sizeChange) {
        // On reload, scrollOffset has just been set to 0, so the bar is sized for the start of the
        // row.
        if (reload) {
            this.setProgressWidth(this.scrollOffset);
        } else {
            // After items are removed, the offset moves back by their width; for example, losing 2
            // items of 222 px lowers scrollOffset by 444 before the bar is resized.
            if (sizeChange < 0) {
                this.scrollOffset += sizeChange * this.homeAdapter.getIconSize();
                this.setProgressWidth(this.scrollOffset);
                return;
            }

            // When the item count is unchanged, the bar is left as it is.
            if (sizeChange == 0) {
                return;
            }

            this.setProgressWidth(this.scrollOffset);
        }
    }

    public QuickWindowAdapter getWindowAdapter() {
        return this.windowAdapter;
    }

    public BaseActivity getActivity() {
        return this.activity;
    }

    public TextView getEditView() {
        return this.editView;
    }

    public int getPanelWidth() {
        return this.panelWidth;
    }

    public TextView getBackView() {
        return this.backView;
    }

    public HomeQuickAdapter getQuickAdapter() {
        return this.homeAdapter;
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    @Override
    public void onProgress(float progress) {
    }

    /**
     * Returns 0 until the first load has created the home adapter.
     */
    public int getDataSize() {
        return this.homeAdapter == null ? 0 : this.homeAdapter.getData().size();
    }

    public void openPanel() {
        this.setupPanel();
    }

    public View getQuickPanel() {
        return this.quickPanel;
    }

    /**
     * Accumulates scroll deltas, which can be negative when scrolling back.
     */
    public void addScrollOffset(int offset) {
        offset += this.scrollOffset;
        this.scrollOffset = offset;
    }

    public void updateProgress(int offset) {
        this.setProgressWidth(offset);
    }

    public long getDeviceId() {
        return this.getDeviceIdValue();
    }

    // ---- the names HomeFragment drives the panel by ----

    public boolean isExpanded() {
        return this.isQuickPanelShowing();
    }

    public boolean isEditing() {
        return this.windowAdapter != null && this.windowAdapter.isEditable();
    }

    /** 0 closed, 1 open, 2 open and editing. */
    public int getMode() {
        if (!this.isExpanded()) {
            return 0;
        }
        return this.isEditing() ? 2 : 1;
    }

    /**
     * Returns the home row, not the panel.
     */
    public View getContainerView() {
        return this.recyclerView;
    }

    /** Closes the panel, leaving edits unsaved. */
    public void reset() {
        if (this.isExpanded()) {
            this.exitEditMode(false);
        }
    }

    public void release() {
        this.releaseActivity();
    }

    public void refresh(boolean reload) {
        this.refreshData(reload);
    }

    public void selectDevice(long deviceId, boolean reload) {
        this.loadQuickItems(deviceId, reload);
    }

    public void updateTBoxInfo(TBoxInfo info, int skipId) {
        this.updateItemStatus(info, skipId);
    }

    /**
     * Both updateItem and onControlFinish set control state 0.
     */
    public void updateItem(int id) {
        this.setItemNormal(id);
    }

    /**
     * Maps to control state 1 through setItemBusy.
     */
    public void setLoading(int id) {
        this.setItemBusy(id);
    }

    public void onControlStart(int id, int status) {
        this.setItemToBeStatus(id, status);
    }

    /**
     * Maps to control state 3 through setItemChanging.
     */
    public void startCountdown(int id) {
        this.setItemChanging(id);
    }

    public void onControlFinish(int id) {
        this.setItemNormal(id);
    }

    /**
     * Maps to control state 2 through setItemLoading.
     */
    public void onControlFail(int id) {
        this.setItemLoading(id);
    }
}
