/*
 * Shows one scene's title, description, creation date and data items, and lets the user edit or
 * delete it. The scene id comes from the int extra "data". loadDetail asks the presenter for the
 * detail, which comes back through showDetail and fills the text fields and the grid adapter. Edit
 * opens the create screen with the detail object, and an OK result from there reloads the detail
 * and marks this screen's own result OK. Delete first asks for confirmation. After the presenter
 * reports success, the screen tells a connected device to drop the scene, returns the id in its
 * result and closes.
 */
package com.lorrilin.flexiblescreen.ui.scene.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.lorrilin.flexiblescreen.data.bean.SceneDetail;
import com.lorrilin.flexiblescreen.ui.scene.SceneDataAdapter;
import com.lorrilin.flexiblescreen.ui.scene.create.SceneCreateActivity;
import com.lorrilin.flexiblescreen.widget.GridItemDecoration;

import unnamed.AppManager;
import unnamed.BleConnectionManager;
import unnamed.DateTimeUtils;
import unnamed.DeviceInfo;
import unnamed.DialogBuilder;
import unnamed.DimenRes;
import unnamed.LedJsonBuilder;

/**
 * <p/>
 * 场景详情 V 层
 */
public class SceneDetailActivity extends BaseProActivity<SceneDetailPresenter>
        implements SceneDetailContract.View2 {
    public QMUIAlphaTextView editButton;
    public TextView nameView;
    public TextView descriptionView;
    public TextView createdOnView;
    public RecyclerView listView;
    public QMUIAlphaTextView deleteButton;
    public SceneDataAdapter dataAdapter;

    /**
     * Read again from the intent on every loadDetail call, so deletion uses the id the screen was
     * started with.
     */
    public int sceneId;
    /**
     * Null until the first successful load; updateViews does nothing while it is null, and the
     * edit button passes it on as it is.
     */
    public SceneDetail sceneDetail;

    @Override
    public int getLayoutId() {
        return DimenRes.layout.flex_activity_scene_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackgroundColor(DimenRes.color.pageColorWhite);
        setTitle(DimenRes.string.flex_scene_detail);
        nameView = findViewById(DimenRes.id.tv_name);
        descriptionView = findViewById(DimenRes.id.tv_desc);
        createdOnView = findViewById(DimenRes.id.tv_create_on);
        listView = findViewById(DimenRes.id.rv_list);
        // Grid items are spaced by the flex_grid_color_space dimension, converted to pixels.
        listView.addItemDecoration(new GridItemDecoration(3,
                getResources().getDimensionPixelSize(DimenRes.dimen.flex_grid_color_space)));

        // The adapter starts with no data and is filled in showDetail.
        dataAdapter = new SceneDataAdapter(null);
        listView.setAdapter(dataAdapter);

        editButton = findViewById(DimenRes.id.btn_edit);
        deleteButton = findViewById(DimenRes.id.btn_del);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // The first load starts as soon as the views are bound.
        loadDetail();
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. An OK result from the edit screen reloads the detail and
        // passes RESULT_OK on to this screen's caller.
        if (resultCode == RESULT_OK) {
            loadDetail();
            setResult(RESULT_OK);
        }
    }

    @Override
    public SceneDetailPresenter setPresenter() {
        return new SceneDetailPresenter();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == DimenRes.id.btn_edit) {
            Intent intent = new Intent(this, SceneCreateActivity.class);
            // The whole SceneDetail object goes in the "data" extra, so SceneDetail must be a type
            // an Intent can carry.
            intent.putExtra("data", sceneDetail);
            startActivityForResult(intent, 1);
        } else if (v.getId() == DimenRes.id.btn_del) {
            DialogBuilder.with(this)
                    .setMessage(getString(DimenRes.string.flex_are_you_sure_to_delete))
                    .setPositiveButton(getString(DimenRes.string.ok), new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion runs only after the user confirms in the dialog.
                            mPresenter.deleteScene(sceneId);
                        }
                    })
                    .create().show();
        }
    }

    public final void loadDetail() {
        sceneId = getExtraInt("data");
        mPresenter.loadDetail(sceneId);
    }

    public final void updateViews() {
        if (sceneDetail == null) {
            return;
        }
        nameView.setText(getString(DimenRes.string.flex_scene_name_label) + sceneDetail.getTitle());
        descriptionView.setText(getString(DimenRes.string.flex_scene_description_label) + sceneDetail.getDescribe());
        // createTime is multiplied by 1000L, so the product is a long millisecond value before it
        // is formatted as yyyy/MM/dd. For example, 86400 becomes 86400000.
        createdOnView.setText(getString(DimenRes.string.flex_created_on_,
                DateTimeUtils.formatWithPatternDefaultLocale(sceneDetail.getCreateTime() * 1000L,
                        "yyyy/MM/dd")));
    }

    @Override
    public void showDetail(SceneDetail scene) {
        // A null scene closes the screen. The presenter passes null when a successful reply
        // carried no data.
        if (scene == null) {
            finish();
            return;
        }

        sceneDetail = scene;
        updateViews();
        // The list is replaced with the scene's data items after the text fields are set.
        dataAdapter.setNewInstance(sceneDetail.getDatas());
    }

    @Override
    public void onDeleteSuccess(int id) {
        // 设备已通过蓝牙连接时，通知设备删除该场景
        DeviceInfo deviceInfo = BleConnectionManager.getDeviceManager().getCurrentDbSqDevice();
        // The device message is sent only when there is a current device with a non-empty MAC and
        // type 4, and only if it also has an active Bluetooth connection. Otherwise the server
        // deletion stands alone.
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getMac()) && deviceInfo.getType() == 4) {
            if (BleConnectionManager.getDeviceManager().isDeviceBleConnected(deviceInfo.getMac())) {
                AppManager.getScreenHost().sendMessage(deviceInfo.getMac(), LedJsonBuilder.buildDeleteScene(id));
            }
        }

        showToast(DimenRes.string.flex_del_scene);
        // The deleted id is returned under "data" with RESULT_OK before the screen finishes.
        Intent intent = new Intent();
        intent.putExtra("data", id);
        setResult(RESULT_OK, intent);
        finish();
    }
}
