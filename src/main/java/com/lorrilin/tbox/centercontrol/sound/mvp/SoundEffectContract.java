/*
 * Groups the callbacks through which the sound-effect presenter returns results to its screen.
 * Each View method has an empty default body, so a screen overrides only the results it uses.
 */
package com.lorrilin.tbox.centercontrol.sound.mvp;

import com.pelnorex.thinkride.base.IBaseView;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectEntity;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectSettingEntity;

import java.util.List;

public class SoundEffectContract {

    public interface View extends IBaseView {

        default void onGetConfig(SoundEffectSettingEntity entity) {
        }

        default void onGetMyLib(List<SoundEffectEntity> myLib) {
        }

        default void onDeleteResult(boolean success, int id) {
        }

        default void onUploadResult(boolean success) {
        }

        default void onSaveResult(boolean success) {
        }

    }
}
