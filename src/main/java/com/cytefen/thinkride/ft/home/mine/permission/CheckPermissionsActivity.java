package com.cytefen.thinkride.ft.home.mine.permission;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytefen.thinkride.R;

import java.util.List;

import unnamed.DialogHelper2;
import unnamed.PermissionItem;
import unnamed.PermissionPresenter;
import unnamed.PreferenceHelper;
import unnamed.ThemeColors;

/**
 * Screen listing each permission item with its status; the Bluetooth state receiver lives from
 * onCreate to onDestroy.
 */
public class CheckPermissionsActivity extends BaseActivity<PermissionPresenter> implements
        CheckPermissionsAdapter.OpenListener, CheckPermissionsAdapter.DetailListener {

    public QMUITopBarLayout topBar;
    public RecyclerView recyclerView;

    public CheckPermissionsAdapter adapter;
    public Dialog dialog;

    @Override
    public PermissionPresenter setPresenter() {
        return new PermissionPresenter();
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_check_permissions, null);
        setContentView(rootView);
        findViews();
        initTopBar();
        initRecyclerView();
        // Must run after initRecyclerView, because it writes into the adapter created there.
        addPermissionItems();

        // Bluetooth on/off changes only refresh the first item, so that item is assumed to depend
        // on the Bluetooth state.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered here and unregistered in onDestroy; moving either call breaks the pairing and
        // leaks the receiver or unregisters one never registered.
        registerReceiver(receiver, filter);
    }

    public final void findViews() {
        topBar = findViewById(R.id.top_bar);
        recyclerView = findViewById(R.id.rv_permissions);
        findViewById(R.id.tv_check_permission).setOnClickListener(this);
    }

    public final TextView getTitleView() {
        TextView titleView = new TextView(this);
        titleView.setText(getString(R.string.sdk_menu_permission_check));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        titleView.setTextColor(getResources().getColor(R.color.textColor));
        return titleView;
    }

    public final void initTopBar() {
        topBar.setBottomDividerAlpha(0);
        // With the divider alpha at 0 the separator stays invisible; the white colour only matters
        // if the alpha is raised later.
        topBar.updateBottomSeparatorColor(0xFFFFFFFF);

        TextView titleView = getTitleView();
        topBar.setCenterView(titleView);

        View backButton = topBar.addLeftImageButton(R.drawable.sq_icon_back, ThemeColors.generateViewId());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CheckPermissionsAdapter(R.layout.item_check_permissions);
        adapter.setDetailListener(this);
        adapter.setOpenListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void addPermissionItems() {
        // Items are shown with their initial statuses first, then refreshed, so the list is never
        // empty while statuses load.
        List<PermissionItem> items = mPresenter.getPermissionItems();
        adapter.addData(items);
        adapter.notifyDataSetChanged();
        mPresenter.refreshPermissionItems();
    }

    /**
     * Only the status is copied into the existing item, so name and description stay as first
     * added; position must be within the adapter's data or get throws.
     */
    public void updateItem(int position, PermissionItem item) {
        adapter.getData().get(position).setStatus(item.getStatus());
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 789 is handled; nothing is shown if "background_result" is already
        // true.
        if (requestCode == 789) {
            boolean isBackgroundActive = PreferenceHelper.getBoolean("background_result", false);
            if (isBackgroundActive) return;

            // Reuses a dialog that is still showing so repeated results don't stack dialogs.
            if (dialog == null || !dialog.isShowing()) {
                dialog = DialogHelper2.showBackgroundActiveDialog(this, requestCode, this::onWifiDialogClick);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_permission:
                mPresenter.refreshPermissionItems();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so statuses changed in system settings are picked up on return.
        mPresenter.updateWifiStatus();
        mPresenter.updateOverlayStatus();
    }

    @Override
    public void onDestroy() {
        // The receiver field is initialised at construction, so this check only matters if it is
        // set to null elsewhere.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onOpen(PermissionItem item) {
        mPresenter.dispatchItemAction(item);
    }

    @Override
    public void onDetail(PermissionItem item) {
        mPresenter.handleItemClick(this, item);
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.refreshFirstItem();
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckPermissionsActivity.class);
        context.startActivity(intent);
    }

    private void onWifiDialogClick(View view) {
        // Sets the item looked up with value 6 to status 3, the status the adapters show as
        // "detail".
        mPresenter.updateItemStatus(mPresenter.getItemValue(6), 3);
    }
}
