package com.cytefen.thinkride.ft.home.mine.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

import java.util.List;

import unnamed.PermissionItem;
import unnamed.PermissionPresenter;
import unnamed.PreferenceHelper;

/**
 * Permission page shown at most once per install through start(); the presenter drives item
 * statuses.
 */
public class ShowPermissionActivity extends BaseProActivity<PermissionPresenter> implements
        ShowPermissionsAdapter.DetailListener, ShowPermissionsAdapter.OpenListener {

    public ImageView gifView;
    public RecyclerView recyclerView;

    public ShowPermissionsAdapter adapter;

    @Override
    public boolean needEventBus() {
        return false;
    }

    @Override
    public PermissionPresenter setPresenter() {
        return new PermissionPresenter();
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the scale-in used in start(); the exit animation runs on every finish,
        // including the close button.
        overridePendingTransition(0, R.anim.window_scale_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_permission;
    }

    @Override
    public boolean needLeftBar() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackgroundColor(R.color.white);
        // Closing reports RESULT_OK to the caller, but only if the caller started this screen for
        // a result.
        setRightView(null, R.drawable.ic_close, 0, 0, 0, this::onCloseClick);
        setTitle(R.string.enable_mobile_permission);

        gifView = findViewById(R.id.iv_gif);
        recyclerView = findViewById(R.id.rv_list);

        initRecyclerView();
        addPermissionItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks only the overlay status on resume, unlike CheckPermissionsActivity, which also
        // updates the Wi-Fi status.
        mPresenter.updateOverlayStatus();
    }

    private void onCloseClick(View view) {
        setResult(RESULT_OK);
        finish();
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShowPermissionsAdapter(R.layout.item_show_permission);
        adapter.setDetailListener(this);
        adapter.setOpenListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called from initView after initRecyclerView; the adapter must exist first.
     */
    public void addPermissionItems() {
        List<PermissionItem> items = mPresenter.buildPermissionItemsWithIcons();
        adapter.addData(items);
        adapter.notifyDataSetChanged();
        mPresenter.refreshPermissionItems();
    }

    /**
     * Copies only the status into the existing item; position must be a valid index into the
     * adapter's data.
     */
    public void updateItem(int position, PermissionItem item) {
        adapter.getData().get(position).setStatus(item.getStatus());
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onOpen(PermissionItem item) {
        mPresenter.dispatchItemAction(item);
    }

    @Override
    public void onDetail(PermissionItem item) {
        mPresenter.handleItemClick(this, item);
    }

    public static void start(Activity activity) {
        // Defaults to true, so the first call opens the page and every later call returns without
        // doing anything.
        if (!PreferenceHelper.getBoolean("show_page_first", true)) return;
        // The flag is cleared before the page opens, so the page won't be shown again even if the
        // user leaves at once.
        PreferenceHelper.putBoolean("show_page_first", false);
        Intent intent = new Intent(activity, ShowPermissionActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.window_scale_in, 0);
    }
}
