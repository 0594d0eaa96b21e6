package com.lorrilin.flexiblescreen.ui.screensetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorrilin.flexiblescreen.entity.KeyPosition;
import com.lorrilin.flexiblescreen.mvp.FlexScreenPresenter;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;
import com.pelnorex.thinkride.base.BaseProActivity;

import unnamed.R;

/**
 * The screen setting of one scene on one flexible screen: which scene it is and the key positions
 * it holds. Opened from the scene panel, the scene editor and the scene switch list.
 */
public class ScreenSettingActivity extends BaseProActivity<FlexScreenPresenter> {

    public static final String EXTRA_MAC = "mac";
    public static final String EXTRA_SCENE = "scene_data";

    public String macAddress;
    public SceneData sceneData;

    public static void start(Context context, String macAddress, SceneData sceneData) {
        Intent starter = new Intent(context, ScreenSettingActivity.class);
        starter.putExtra(EXTRA_MAC, macAddress);
        starter.putExtra(EXTRA_SCENE, sceneData);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.flex_activity_screen_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.flex_settings));
        macAddress = getExtraString(EXTRA_MAC);
        sceneData = (SceneData) getIntent().getSerializableExtra(EXTRA_SCENE);
        TextView titleView = findViewById(R.id.tv_scene_title);
        TextView keysView = findViewById(R.id.tv_scene_keys);
        if (sceneData == null) {
            return;
        }
        titleView.setText(sceneData.getTitle());
        StringBuilder keys = new StringBuilder();
        if (sceneData.getDatas() != null) {
            for (KeyPosition position : sceneData.getDatas()) {
                if (keys.length() > 0) {
                    keys.append('\n');
                }
                keys.append(position.getName());
            }
        }
        keysView.setText(keys);
    }

    @Override
    public FlexScreenPresenter setPresenter() {
        return new FlexScreenPresenter();
    }
}
