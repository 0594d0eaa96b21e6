/*
 * Page view contract for filling the sound settings screen from a loaded config.
 */
package com.lorrilin.tbox.centercontrol.sound;

import com.lorrilin.tbox.centercontrol.entity.SoundEffectSettingEntity;

import unnamed.PageBaseView;

public interface ISoundEffectSettingView extends PageBaseView {
    void setData(SoundEffectSettingEntity config);
}
