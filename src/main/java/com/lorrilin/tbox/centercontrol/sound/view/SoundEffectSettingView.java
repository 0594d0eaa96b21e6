/*
 * Shows and edits one sound-effect settings record. setData pushes the entity's voice flag and
 * volume into the switch icon, seek bar and percentage label, and keeps the entity so later clicks
 * can change it. User actions go out through the Listener: tapping the prompt switch flips the
 * stored voice value and reports the new state, releasing the seek bar reports the volume, and
 * tapping the custom row reports a click. The custom row is shown only when the registered
 * center-control action says custom sound is supported.
 */
package com.lorrilin.tbox.centercontrol.sound.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectSettingEntity;
import com.lorrilin.tbox.centercontrol.sound.ISoundEffectSettingView;
import com.lorrilin.tbox.component.TBoxComponent;

import unnamed.BaseFragmentView;
import unnamed.BaseViewListener;

public class SoundEffectSettingView extends BaseFragmentView<SoundEffectSettingView.Listener> implements ISoundEffectSettingView {

    public ImageView ivPromptCheck;
    public SeekBar sbVolume;
    public RelativeLayout rlCustom;
    public TextView tvVolume;
    /**
     * Set only by setData; while it is null, taps on the prompt switch are ignored.
     */
    public SoundEffectSettingEntity soundEffectEntity;

    public SoundEffectSettingView(BaseProActivity activity, Listener listener) {
        super(activity, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sound_effect;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        ivPromptCheck = findView(R.id.iv_prompt_check);
        sbVolume = findView(R.id.sb_volume);
        rlCustom = findView(R.id.rl_custom);
        tvVolume = findView(R.id.tv_volume);
        ivPromptCheck.setOnClickListener(this);
        rlCustom.setOnClickListener(this);
        // With no center-control action registered, the placeholder from getCenterControlAction
        // answers false, so the custom row is hidden.
        rlCustom.setVisibility(TBoxComponent.getCenterControlAction().isSupportSoundCustom() ? View.VISIBLE : View.GONE);
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs on every progress change, including the setProgress call in setData, so the
                // label follows the thumb while dragging; a progress of 40 shows as (40%).
                tvVolume.setText("(" + seekBar.getProgress() + "%)");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is reported only once the drag ends, not for each step, so setData's
                // setProgress never reaches the listener through this path.
                listener.onVolume(seekBar.getProgress());
                tvVolume.setText("(" + seekBar.getProgress() + "%)");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ivPromptCheck.getId()) {
            if (soundEffectEntity != null) {
                // Only a voice of exactly 1 counts as on; any other value, such as 0 or 2, is
                // switched to 1.
                if (soundEffectEntity.getVoice() == 1) {
                    soundEffectEntity.setVoice(0);
                } else {
                    soundEffectEntity.setVoice(1);
                }
                ivPromptCheck.setImageResource(soundEffectEntity.getVoice() == 1 ? R.drawable.icon_switch_checked : R.drawable.icon_switch_normal);
                listener.onPromptCheck(soundEffectEntity.getVoice() == 1);
            }
        } else if (v.getId() == rlCustom.getId()) {
            listener.onCustomClick();
        }
    }

    @Override
    public void setData(SoundEffectSettingEntity data) {
        // The reference is stored even when null, which turns off the prompt toggle; in that case
        // the widgets keep whatever they showed before.
        soundEffectEntity = data;
        if (data != null) {
            ivPromptCheck.setImageResource(data.getVoice() == 1 ? R.drawable.icon_switch_checked : R.drawable.icon_switch_normal);
            sbVolume.setProgress(data.getVolume());
            tvVolume.setText("(" + data.getVolume() + "%)");
        }
    }

    public interface Listener extends BaseViewListener {
        void onPromptCheck(boolean isPrompt);

        void onVolume(int volume);

        void onCustomClick();
    }
}
