/*
 * Page view contract that shows a sound list with the selected index.
 */
package com.lorrilin.tbox.centercontrol.sound.custom;

import com.lorrilin.tbox.centercontrol.entity.SoundEffectEntity;

import java.util.List;

import unnamed.PageBaseView;

/****
 *   音效选择
 */
public interface ISoundEffectSelectView  extends PageBaseView {

    void setData(List<SoundEffectEntity> list, int index);
}
