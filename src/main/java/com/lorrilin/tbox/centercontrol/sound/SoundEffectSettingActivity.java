/*
 * Deprecated sound settings page that loads the device's sound config and writes back every edit.
 * The config from onGetConfig is kept in settingEntity and shown; the prompt switch and the volume
 * control change that copy and resend all five fields at once. The custom page opens with request
 * code 13, and when it returns RESULT_OK the config is fetched again so edits made there appear
 * here.
 */
package com.lorrilin.tbox.centercontrol.sound;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectSettingEntity;
import com.lorrilin.tbox.centercontrol.sound.custom.SoundEffectCustomActivity;
import com.lorrilin.tbox.centercontrol.sound.mvp.SoundEffectContract;
import com.lorrilin.tbox.centercontrol.sound.mvp.SoundEffectPresenter;
import com.lorrilin.tbox.centercontrol.sound.view.SoundEffectSettingView;
import com.lorrilin.tbox.component.TBoxComponent;

import unnamed.PageBaseView;

/****
 *   音效设置
 */
@Deprecated
public class SoundEffectSettingActivity  extends BaseProActivity<SoundEffectPresenter> implements SoundEffectContract.View {

    public static void start(Context context){
        Intent intent = new Intent(context,SoundEffectSettingActivity.class);
        context.startActivity(intent);
    }

    public ISoundEffectSettingView settingView;

    /**
     * Null until onGetConfig runs; until then the prompt and volume callbacks do nothing.
     */
    public SoundEffectSettingEntity settingEntity;

    @Override
    public PageBaseView getPageBaseView() {
        if(settingView != null){
            return settingView;
        }

        return  settingView = new SoundEffectSettingView(this, new SoundEffectSettingView.Listener() {
            @Override
            public void onPromptCheck(boolean isPrompt) {
                if(settingEntity  != null){
                    // Prompt is stored as an int: checked becomes 1, unchecked 0.
                    settingEntity.setVoice(isPrompt ?  1  : 0);
                    saveSettings(settingEntity);
                }
            }

            @Override
            public void onVolume(int position) {
                if(settingEntity  != null){
                    // The raw position from the view is saved as the volume, with no range check
                    // here.
                    settingEntity.setVolume(position);
                    saveSettings(settingEntity);
                }
            }

            @Override
            public void onCustomClick() {  // 点击自定义音效设置
                SoundEffectCustomActivity.start(SoundEffectSettingActivity.this);
            }
        });
    }

    private void requestSettingConfig(){
        mPresenter.requestSoundEffectConfigInfo(TBoxComponent.getCenterControlAction().getCurrentUUID());
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.sound_effect_setting));
        // The title is set before the request, and the view is filled only when onGetConfig
        // answers.
        requestSettingConfig();
    }



    @Override
    public SoundEffectPresenter setPresenter() {
        return new SoundEffectPresenter();
    }


    @Override
    public void onGetConfig(SoundEffectSettingEntity config) {
        this.settingEntity = config;
        settingView.setData(config);
    }

    @Override
    public void onSaveResult(boolean isSaveSuccess) {
    }


    /**
     * Sends voice, volume and the three sound keys together, so a single change still resends the
     * whole config for the current UUID.
     */
    public final void saveSettings(SoundEffectSettingEntity settingEntity){
        mPresenter.requestSoundEffectConfigSave(TBoxComponent.getCenterControlAction().getCurrentUUID(),
                settingEntity.getVoice() , settingEntity.getVolume() ,
                settingEntity.getPowerVoice() , settingEntity.getDownVoice() , settingEntity.getAlarmVoice());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13: request code used by SoundEffectCustomActivity.start
        if(requestCode == 13 && resultCode ==  RESULT_OK){
            requestSettingConfig();    // 有修改，重新请求
        }
    }
}
