/*
 * Custom sound page: it loads the device's sound config and the user's own sound library. It lets
 * the user pick power-on, power-off and alert sounds, delete or add library sounds, and preview
 * one sound at a time. Picks open SoundEffectSelectActivity with type 0, 1 or 2, and a request-14
 * result with that same type writes the chosen key back into settingEntity. Changes to the prompt
 * switch or a picked sound set RESULT_OK, which the caller, started with request code 13, uses to
 * refetch. mediaPlayer and mSoundKey are shared by playOnline and the player callbacks, and the
 * player is released in onDestroy.
 */
package com.lorrilin.tbox.centercontrol.sound.custom;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectEntity;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectSettingEntity;
import com.lorrilin.tbox.centercontrol.sound.custom.audiomake.AudioCustomActivity;
import com.lorrilin.tbox.centercontrol.sound.custom.view.SoundEffectCustomView;
import com.lorrilin.tbox.centercontrol.sound.mvp.SoundEffectContract;
import com.lorrilin.tbox.centercontrol.sound.mvp.SoundEffectPresenter;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.List;

import unnamed.PageBaseView;

/****
 *   自定义音效首页
 */
public class SoundEffectCustomActivity  extends BaseProActivity<SoundEffectPresenter> implements SoundEffectContract.View {

    /**
     * Takes an Activity because the page is started for a result, with request code 13.
     */
    public static void  start(Activity context)  {
        Intent intent = new Intent(context, SoundEffectCustomActivity.class);
        context.startActivityForResult(intent,13);
    }

    public  SoundEffectCustomView customView;

    /**
     * Null until onGetConfig; the prompt and sound pick callbacks do nothing before then.
     */
    public  SoundEffectSettingEntity  settingEntity;


    @Override
    public PageBaseView getPageBaseView() {
        if(customView != null){
            return customView;
        }
        return  customView = new SoundEffectCustomView(this, new SoundEffectCustomView.Listener() {
            @Override
            public void onPromptCheck(boolean isPrompt) {
                if(settingEntity  != null){
                    settingEntity.setVoice(isPrompt ?  1  : 0);
                    saveSettings(settingEntity);
                    // Marks the result OK so the settings page reloads the config when this page
                    // closes.
                    SoundEffectCustomActivity.this.setResult(RESULT_OK);
                }
            }

            @Override
            public void onTurnOn() {
                if(settingEntity  != null){
                    // Type 0 is the power-on sound; the current power voice key is passed along
                    // with it.
                    SoundEffectSelectActivity.start(SoundEffectCustomActivity.this ,0,settingEntity.getPowerVoice());
                }
            }

            @Override
            public void onTurnOff() {
                if(settingEntity  != null){
                    SoundEffectSelectActivity.start(SoundEffectCustomActivity.this, 1 ,settingEntity.getDownVoice());
                }
            }

            @Override
            public void onAlert() {
                if(settingEntity  != null){
                    SoundEffectSelectActivity.start(SoundEffectCustomActivity.this, 2 ,settingEntity.getAlarmVoice());
                }
            }

            @Override
            public void onTryClick(SoundEffectEntity soundEffectEntity) {
                playOnline(soundEffectEntity);
            }

            @Override
            public void onDeleteClick(SoundEffectEntity soundEffectEntity) {
                // Only the id is sent; the row stays in the list until onDeleteResult reports
                // success.
                mPresenter.requestSoundEffectDelete(soundEffectEntity.getId());
            }

            @Override
            public void addSoundEffect() {
                AudioCustomActivity.start(SoundEffectCustomActivity.this);   // 添加音效
            }
        });
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.sound_effect_setting_custom));
        requestData();
    }


    private void requestData(){
        // Config and library are fetched in two separate requests, and each answer fills its own
        // part of the view.
        mPresenter.requestSoundEffectConfigInfo(TBoxComponent.getCenterControlAction().getCurrentUUID());
        mPresenter.requestSoundEffectMyLib();
    }



    @Override
    public SoundEffectPresenter setPresenter() {
        return  new SoundEffectPresenter();
    }

    @Override
    public void onGetMyLib(List<SoundEffectEntity> lib) {
        customView.setSoundEffectLibrary(lib);
    }

    @Override
    public void onGetConfig(SoundEffectSettingEntity config) {
        settingEntity = config;
        customView.setSoundCustomData(config);
    }

    private  void saveSettings(SoundEffectSettingEntity settingEntity){
        mPresenter.requestSoundEffectConfigSave(TBoxComponent.getCenterControlAction().getCurrentUUID(),
                settingEntity.getVoice() , settingEntity.getVolume() ,
                settingEntity.getPowerVoice() , settingEntity.getDownVoice() , settingEntity.getAlarmVoice());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 15 refreshes only the library; the config is not refetched and no result is set.
        if(requestCode ==  15  && resultCode == RESULT_OK){      // 保存本地音效成功
            mPresenter.requestSoundEffectMyLib();    // 刷新列表
            return;
        }
        if(requestCode ==  14  && resultCode == RESULT_OK && data!=null && settingEntity!= null){      // 有修改音效
            // 刷新列表
            try {
                // A missing type defaults to 0, so the key goes to the power-on sound; e.g. type 2
                // sets the alert sound.
                int soundType = data.getIntExtra("type", 0);
                String mKey = data.getStringExtra("data");
                data.getStringExtra("name");
                if(soundType  == 0){      // 上电
                    settingEntity.setPowerVoice(mKey);
                }else if(soundType  == 1){ // 下电
                    settingEntity.setDownVoice(mKey);
                }else if(soundType  == 2){
                    settingEntity.setAlarmVoice(mKey);
                }
                // Only the local copy and the view change here; this page does not send the
                // config, and any type other than 0 to 2 still reaches this line unchanged.
                customView.setSoundCustomData(settingEntity);
                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();    // 释放
    }


    // 播放媒体声音

    public MediaPlayer  mediaPlayer  = new MediaPlayer();
    /**
     * Empty means no sound is marked playing; it is set only once a player is prepared and cleared
     * on error or completion.
     */
    public String       mSoundKey = "";

    public void  playOnline(SoundEffectEntity effectEntity)  {
        try {
            // Stops the old player while a sound is marked playing, and always releases it before
            // it is replaced.
            if (mediaPlayer != null) {
                if (!TextUtils.isEmpty(mSoundKey)) {
                    customView.stopPlayingAnim(mSoundKey);
                    if(mediaPlayer.isPlaying()){
                       mediaPlayer.stop();
                    }
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(effectEntity.getFile());
            mediaPlayer.setOnPreparedListener(mp -> onPlayPrepared( effectEntity ,mp));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayError(mp, what, extra));
            mediaPlayer.setOnCompletionListener(mp -> onPlayCompleted(mp));
            // Preparing runs in the background, so playback and the playing animation start in
            // onPlayPrepared.
            mediaPlayer.prepareAsync();
        }catch (Exception e){
            e.getMessage();
            // Any failure in setting up the new player clears the animation for the tapped sound.
            customView.stopPlayingAnim(effectEntity.getKey());
            e.printStackTrace();
        }

    }


    public final void onPlayPrepared(SoundEffectEntity effectEntity,  MediaPlayer mp) {
        // Ignores a prepared callback from a player that has since been replaced.
        if (mp != mediaPlayer) {
            return;
        }
        mSoundKey = effectEntity.getKey();
        customView.showPlayingAnim(mSoundKey);
        // Starts the player that was prepared, which is the current field player.
        mp.start();
    }

    public final boolean onPlayError(MediaPlayer mp, int what, int extra) {
        customView.stopPlayingAnim(mSoundKey);
        mSoundKey = "";
        // Returning true marks the error handled, so the completion listener is not also called.
        return  true;
    }

    public final void onPlayCompleted(MediaPlayer mp) {
        customView.stopPlayingAnim(mSoundKey);
        mSoundKey = "";
    }

    public final void releasePlayer() {
        try {
            // Stop and reset are only done while playing; in every case the finally block releases
            // a player that is still set.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }
    }

    @Override
    public void onDeleteResult(boolean success, int id) {
        // A failed delete changes nothing in the view.
        if(success){
            customView.onDeleteItem(id);
        }
    }
}
