/*
 * Form for creating a scene or editing one passed in as the "data" extra. It collects a name, a
 * description, a priority flag and 3 to 8 named key positions. The key-count picker grows or
 * shrinks the keyPositions list shown by keyPositionAdapter, and tapping a row renames that key.
 * saveScene validates the form, joins the key names, and calls the presenter's create or update.
 * When an edit changes the key count, it may first show a dialog. The presenter answers through
 * onSceneSaved, which either opens ScreenSettingActivity with the edited scene or closes the
 * screen.
 */
package com.lorrilin.flexiblescreen.ui.scene.create;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.lorrilin.flexiblescreen.data.bean.SceneDetail;
import com.lorrilin.flexiblescreen.entity.KeyPosition;
import com.lorrilin.flexiblescreen.ui.keypair.KeyPositionAdapter;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;
import com.lorrilin.flexiblescreen.ui.screensetting.ScreenSettingActivity;
import com.lorrilin.flexiblescreen.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleConnectionManager;
import unnamed.DeviceInfo;
import unnamed.AppManager;
import unnamed.DeviceStorage;
import unnamed.DialogBuilder;
import unnamed.DimenRes;
import unnamed.FormItem;
import unnamed.InputDialog;
import unnamed.OptionPickerDialogBuilder;
import unnamed.OptionPickerDialog;
import unnamed.OptionsSelectListener;
import unnamed.ResultCallback2;
import unnamed.SceneManager;

/**
 * 创建场景
 *
 */
public class SceneCreateActivity extends BaseProActivity<SceneEditlPresenter> implements SceneCreateContract.View2{
    /**
     * Scene being edited, or null in create mode. Later steps in this screen test it to tell the
     * two modes apart.
     */
    public SceneDetail sceneDetail;

    public CheckBox displayCheckBox;
    public RecyclerView keyRecyclerView;
    public FormItem nameItem;
    public FormItem describeItem;
    public FormItem keyNumItem;

    public OptionPickerDialog keyNumPicker;
    public ArrayList<String> keyNumOptions;
    /**
     * Key count of the scene when editing began, left at 0 when creating. saveScene compares it
     * with the new count to decide whether to show the animation dialog.
     */
    public int originalKeyCount;
    public List<KeyPosition> keyPositions;
    public KeyPositionAdapter keyPositionAdapter;
    /**
     * Set just before updateScene is called and read in onSceneSaved, which marks the scene's
     * animation as skipped only when it is true.
     */
    public boolean skipAnimation;

    @Override
    public int getLayoutId() {
        return DimenRes.layout.flex_activity_scene_create;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackgroundColor(DimenRes.color.viewBackgroundColor);
        sceneDetail = (SceneDetail) getIntent().getSerializableExtra("data");

        displayCheckBox = findViewById(DimenRes.id.cb_display);
        keyRecyclerView = findViewById(DimenRes.id.rv_list);
        nameItem = new FormItem(findViewById(DimenRes.id.ll_scene_name), getString(DimenRes.string.flex_scene_name), getString(DimenRes.string.flex_scene_name_input));
        describeItem = new FormItem(findViewById(DimenRes.id.ll_scene_desc), getString(DimenRes.string.flex_scene_describe), getString(DimenRes.string.flex_scene_describe_input));
        keyNumItem = new FormItem(findViewById(DimenRes.id.ll_key_num), getString(DimenRes.string.flex_number_of_key_), getString(DimenRes.string.flex_please_select));


        if (sceneDetail == null) { //创建
            setTitle(DimenRes.string.flex_new_scene);
            //优先显示
            displayCheckBox.setChecked(true);
        } else { //修改
            setTitle(DimenRes.string.flex_modify_scene);
            nameItem.setText(sceneDetail.getTitle());
            describeItem.setText(sceneDetail.getDescribe());
            keyNumItem.setText(getString(DimenRes.string.flex_how_keys, sceneDetail.getNum()));
            keyPositions = sceneDetail.getDatas();
            // A prior value of 1 means the scene is shown first, and saveScene writes the checkbox
            // back as 1 or 0.
            displayCheckBox.setChecked(sceneDetail.getPrior() == 1);

            originalKeyCount = sceneDetail.getDatas().size();
        }

        findViewById(DimenRes.id.ll_scene_name).setOnClickListener(this);
        findViewById(DimenRes.id.ll_scene_desc).setOnClickListener(this);
        findViewById(DimenRes.id.ll_key_num).setOnClickListener(this);
        findViewById(DimenRes.id.bt_save).setOnClickListener(this);

        keyRecyclerView.addItemDecoration(new DividerItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(DimenRes.dimen.sqdp_1)));
        // Create mode, or a scene with no key list, starts from an empty list, because the adapter
        // and the picker both use keyPositions.
        if (keyPositions == null) {
            keyPositions = new ArrayList<>();
        }
        keyPositionAdapter = new KeyPositionAdapter(keyPositions);
        keyRecyclerView.setAdapter(keyPositionAdapter);

        keyPositionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                final KeyPosition keyPosition = keyPositionAdapter.getItem(position);
                // The dialog title numbers keys from 1, so row 0 shows as key 1. The length
                // argument is 15 while BleConnectionManager reports a connection, and 5 otherwise.
                InputDialog.show(
                        SceneCreateActivity.this,
                        getString(DimenRes.string.flex_key_position_name, position + 1),
                        keyPosition.getName(),
                        BleConnectionManager.isConnected() ? 15 : 5,
                        new ResultCallback2<String>() {
                            @Override
                            public void onResult(String response) {
                                keyPosition.setName(response);
                                // Only the renamed row is redrawn, since the KeyPosition object
                                // was changed in place.
                                keyPositionAdapter.notifyItemChanged(position);
                            }
                        });
            }
        });

        keyNumOptions = new ArrayList<>();
        // Builds six labels for 3 through 8 keys. The picker index maps back to a count by adding
        // 3.
        for (int i = 3; i <= 8; i++) {
            keyNumOptions.add(getString(DimenRes.string.flex_how_keys, i));
        }
        showKeyNumPicker();
    }

    @Override
    public SceneEditlPresenter setPresenter() {
        return new SceneEditlPresenter();
    }

    @Override
    public void onSceneSaved(boolean finish) {
        // skipAnimation is set only on an update path, so sceneDetail is present when the id is
        // read here.
        if(skipAnimation){
            //跳过动画状态
            SceneManager.markAnimationSkipped(sceneDetail.getId());
        }
        setResult(RESULT_OK);
        if (finish) {
            // The SceneData handed to the settings screen is built from the form's current values
            // and the adapter's key list, not from the saved sceneDetail alone.
            DeviceInfo deviceInfo = BleConnectionManager.getInstance().getCurrentDbSqDevice();
            SceneData data=new SceneData();
            data.setId(sceneDetail.getId());
            data.setType(sceneDetail.getType());
            data.setTitle(nameItem.getText());
            data.setActive(sceneDetail.getActive());
            data.setDescribe(describeItem.getText());
            data.setNum(keyPositionAdapter.getData().size());
            data.setDatas(keyPositionAdapter.getData());
            ScreenSettingActivity.start(this, deviceInfo.getMac(),data);
        } else {
            finish();
        }
    }

    public final void saveScene(){
        //名称
        if (TextUtils.isEmpty(nameItem.getText())) {
            showToast(DimenRes.string.flex_scene_name_input);
            return;
        }
        //描述
        if (TextUtils.isEmpty(describeItem.getText())) {
            showToast(DimenRes.string.flex_scene_describe_input);
            return;
        }
        //检查按键个数
        if (keyPositionAdapter.getData().size() == 0) {
            showToast(DimenRes.string.flex_please_select_number);
            return;
        }
        StringBuilder keyNameBuilder = new StringBuilder();
        //按键个数
        for (KeyPosition keyPosition : keyPositionAdapter.getData()) {
            if (TextUtils.isEmpty(keyPosition.getName())) {
                showToast(DimenRes.string.flex_please_input_key_name);
                return;
            }
            // Example: keys named A, B and C build "A,B,C," and then lose the trailing comma
            // below, giving "A,B,C". A single key gives just its name.
            keyNameBuilder.append(keyPosition.getName()).append(",");
        }
        int length = keyNameBuilder.length();
        if (length > 0) {
            keyNameBuilder.delete(length - 1, length);
        }
        //名称
        final String name = nameItem.getText();
        //描述
        final String describe = describeItem.getText();
        //场景模式
        final int senceMode = DeviceStorage.getSceneMode();
        // The BLE state of the stored current device counts as connected only when it equals 1.
        // This affects only the fewer-keys branch.
        int connect = AppManager.getInstance().getBleConnectState(DeviceStorage.getCurrentMac());
        boolean isConnect =  connect == 1;

        if (sceneDetail == null) { //创建
            mPresenter.createScene(name,
                    describe,
                    keyPositionAdapter.getData().size(),
                    keyNameBuilder.toString(),
                    displayCheckBox.isChecked() ? 1 : 0,
                    senceMode);
        } else { //修改
            // Adding keys needs the animation set up again, so the user must confirm the dialog,
            // and the update then passes true for its last argument.
            if (keyPositionAdapter.getData().size() > originalKeyCount) {
                DialogBuilder.with(this).setTitle(getString(DimenRes.string.flex_scene_animation)).setMessage(getString(DimenRes.string.flex_scene_animation_setting)).setPositiveButton(getString(DimenRes.string.flex_scene_setting),
                        new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view) {
                                skipAnimation = false;
                                mPresenter.updateScene(name, describe, keyPositionAdapter.getData().size(),
                                        keyNameBuilder.toString(),
                                        sceneDetail.getId(),
                                        displayCheckBox.isChecked() ? 1 : 0,
                                        senceMode,
                                        true);
                            }
                        }

                ).build().show();


            } else if (keyPositionAdapter.getData().size() < originalKeyCount && !isConnect) {
                DialogBuilder.with(this).setTitle("").setMessage(getString(DimenRes.string.flex_scene_animation_content)).setPositiveButton(getString(DimenRes.string.flex_screen_known),

                        new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view) {
                                skipAnimation = true;
                                mPresenter.updateScene(name, describe, keyPositionAdapter.getData().size(),
                                        keyNameBuilder.toString(),
                                        sceneDetail.getId(),
                                        displayCheckBox.isChecked() ? 1 : 0,
                                        senceMode,
                                        false);
                            }
                        }

                ).build(false).show();

            } else {
                // When the count is unchanged, or keys are removed while connected, the update is
                // saved straight away with no dialog.
                skipAnimation = false;
                mPresenter.updateScene(
                        name,
                        describe,
                        keyPositionAdapter.getData().size(),
                        keyNameBuilder.toString(),
                        sceneDetail.getId(),
                        displayCheckBox.isChecked() ? 1 : 0,
                        senceMode,false);
            }
        }
    }
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == DimenRes.id.ll_scene_name) { //标题
            String title = nameItem.getText();
            // The name input receives 15 when connected and 5 otherwise. The description below
            // receives 90 and 15.
            InputDialog.show(this, getString(DimenRes.string.flex_scene_name), title, BleConnectionManager.isConnected() ? 15 : 5, new ResultCallback2<String>() {
                @Override
                public void onResult(String response) {
                    nameItem.setText(response);
                }
            });
        } else if (vid == DimenRes.id.ll_scene_desc) { //描述
            String desc = describeItem.getText();
            InputDialog.show(this, getString(DimenRes.string.flex_scene_describe), desc, BleConnectionManager.isConnected() ? 90 : 15, new ResultCallback2<String>() {
                @Override
                public void onResult(String response) {
                    describeItem.setText(response);
                }
            });
        } else if (vid == DimenRes.id.ll_key_num) { //按键个数
            keyNumPicker.show();
        } else if (vid == DimenRes.id.bt_save) { //保存
            saveScene();
        }
    }

    /**
     * Builds the key-count picker once in initView. Later taps on the key-count row only show it
     * again.
     */
    public final void showKeyNumPicker() {
        keyNumPicker = new OptionPickerDialogBuilder(SceneCreateActivity.this, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int index, int option2, int option3, View v) {
                String tx = keyNumOptions.get(index);
                keyNumItem.setText(tx);
                // Example: index 2 selects 5 keys. The label is then rebuilt from that count.
                int keyNum = index + 3;
                keyNumItem.setText(getString(DimenRes.string.flex_how_keys, keyNum));
                //调整新的按键个数
                if (keyNum != keyPositions.size()) {
                    if (keyNum < keyPositions.size()) { //减少了按键数量
                        // Walks from the last index down to keyNum. Example: going from 5 to 3
                        // removes indices 4 and then 3, so removal never shifts an index still to
                        // be visited.
                        for (int i = keyPositions.size()-1; i >= keyNum; i--) {
                            keyPositionAdapter.remove(keyPositions.get(i));
                        }
                    } else { //增加了按键数量
                        // Example: going from 3 to 5 appends blank KeyPositions at indices 3 and 4
                        // and notifies the adapter of each insertion. The blank names must be
                        // filled in before saveScene accepts the form.
                        for (int i = keyPositions.size(); i < keyNum; i++) {
                            keyPositions.add(new KeyPosition());
                            keyPositionAdapter.notifyItemInserted(i);
                        }
                    }
                }
            }
        }).setRootView((QMUIWindowInsetLayout) findViewById(DimenRes.id.sc_root)).setTitleBackgroundColor(getResources().getColor(DimenRes.color.white))
                .setCancelText(getString(DimenRes.string.cancel)).setCancelColor(getResources().getColor(DimenRes.color.textAssistColor))
                .setSubmitText(getString(DimenRes.string.ok)).setSubmitColor(getResources().getColor(DimenRes.color.textColor))
                .setContentTextSize(getResources().getInteger(DimenRes.integer.pick_text_size))
                .setCenterTextColor(Color.parseColor("#3976FF"))
                .setLineSpacingMultiplier(3f)
                .setDividerColor(getResources().getColor(DimenRes.color.divider_color))
                .build();
        // Preselects index 0, which is the 3-keys option.
        keyNumPicker.setSelectedOption(0);//选中的条目
        keyNumPicker.setOptions(keyNumOptions);
    }
    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }
}
