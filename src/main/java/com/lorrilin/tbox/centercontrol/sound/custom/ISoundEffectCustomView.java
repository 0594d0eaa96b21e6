package com.lorrilin.tbox.centercontrol.sound.custom;

import com.lorrilin.tbox.centercontrol.entity.SoundEffectEntity;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectSettingEntity;

import java.util.List;

import unnamed.PageBaseView;

/****
 *   自定义音效设置
 */
public interface ISoundEffectCustomView extends PageBaseView {
    void setSoundCustomData(SoundEffectSettingEntity settingEntity);

    /**
     * The sound effect id comes from onDeleteResult after the server confirms the delete.
     */
    void onDeleteItem(int id);

    void setSoundEffectLibrary(List<SoundEffectEntity> library);

    /**
     * Key of the entry whose sample just started playing.
     */
    void showPlayingAnim(String mKey);

    void stopPlayingAnim(String mKey);
}
