/*
 * Shows the custom sound effect screen. Three slots (turn on, turn off, alert) show the chosen
 * sound names, a switch controls the voice prompt, and, when the init params enable custom audio,
 * a list of the user's own effects ends in an add button. User actions go to the Listener. The
 * presenter pushes state back through setSoundCustomData, setSoundEffectLibrary, onDeleteItem and
 * the playing-animation methods. After each list change the count label and the add button are
 * refreshed, and adding is disabled from 10 entries.
 */
package com.lorrilin.tbox.centercontrol.sound.custom.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.SQBaseAdapter;
import com.pelnorex.thinkride.widget.HideLastDividerItemDecoration;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectEntity;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectSettingEntity;
import com.lorrilin.tbox.centercontrol.sound.custom.IItemSoundEffectCustomView;
import com.lorrilin.tbox.centercontrol.sound.custom.ISoundEffectCustomView;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.List;

import unnamed.BaseFragmentView;
import unnamed.BaseViewListener;

public class SoundEffectCustomView extends BaseFragmentView<SoundEffectCustomView.Listener> implements ISoundEffectCustomView {

    private LinearLayout turnOnLayout;
    private LinearLayout turnOffLayout;
    private LinearLayout alertLayout;
    private TextView turnOnText;
    private TextView turnOffText;
    private TextView alertText;
    private TextView mineText;
    private TextView addSoundEffectText;
    private RecyclerView recyclerView;
    private ImageView promptCheckIcon;

    private SQBaseAdapter<SoundEffectEntity, ItemSoundEffectCustomMineView.ViewHolder> adapter;

    private SoundEffectSettingEntity settingEntity;

    public SoundEffectCustomView(BaseProActivity activity, Listener presenter) {
        super(activity, presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sound_effect_custom;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        promptCheckIcon = findView(R.id.iv_prompt_check);
        turnOnLayout = findView(R.id.ll_turn_on);
        turnOffLayout = findView(R.id.ll_turn_off);
        alertLayout = findView(R.id.ll_alert);
        turnOnText = findView(R.id.tv_turn_on);
        turnOffText = findView(R.id.tv_turn_off);
        alertText = findView(R.id.tv_alert);
        mineText = findView(R.id.tv_mine);

        promptCheckIcon.setOnClickListener(this);

        recyclerView = findView(R.id.recycler_view);
        // The header and the list are both hidden when the init params turn custom audio off.
        mineText.setVisibility(TBoxComponent.getInitParams().isCustomAudio() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(TBoxComponent.getInitParams().isCustomAudio() ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new HideLastDividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // The row renderer forwards try and delete clicks to this view's listener, so row actions
        // reach the presenter.
        adapter = new SQBaseAdapter<>(new ItemSoundEffectCustomMineView(new ItemSoundEffectCustomMineView.ItemClick() {
            @Override
            public void onTryClick(SoundEffectEntity entity) {
                listener.onTryClick(entity);
            }

            @Override
            public void onDeleteClick(SoundEffectEntity entity) {
                listener.onDeleteClick(entity);
            }
        }));
        recyclerView.setAdapter(adapter);
        // The add button is inflated with no parent and set as the adapter footer, so it scrolls
        // with the list after the last item.
        View itemFootView = LayoutInflater.from(activity).inflate(R.layout.layout_sound_effect_add, null);
        addSoundEffectText = itemFootView.findViewById(R.id.tv_sound_effect_add);
        adapter.setFooterView(itemFootView);

        turnOnLayout.setOnClickListener(this);
        turnOffLayout.setOnClickListener(this);
        alertLayout.setOnClickListener(this);
        addSoundEffectText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == turnOnLayout.getId()) {
            listener.onTurnOn();
        } else if (v.getId() == turnOffLayout.getId()) {
            listener.onTurnOff();
        } else if (v.getId() == alertLayout.getId()) {
            listener.onAlert();
        } else if (v.getId() == addSoundEffectText.getId()) {
            listener.addSoundEffect();
        } else if (v.getId() == promptCheckIcon.getId()) {
            // The switch toggles between 1 and 0, and any value other than 1 becomes 1. Until
            // setSoundCustomData has stored an entity the click is ignored. The icon is updated
            // before the listener is told.
            if (settingEntity != null) {
                if (settingEntity.getVoice() == 1) {
                    settingEntity.setVoice(0);
                } else {
                    settingEntity.setVoice(1);
                }
                promptCheckIcon.setImageResource(settingEntity.getVoice() == 1 ? R.drawable.icon_switch_checked : R.drawable.icon_switch_normal);
                listener.onPromptCheck(settingEntity.getVoice() == 1);
            }
        }
    }

    @Override
    public void onDeleteItem(int id) {
        // Entries are matched by id and the adapter is notified on each removal; the count label
        // and the add button then follow the new size.
        for (int i = 0; i < adapter.getData().size(); i++) {
            SoundEffectEntity entity = adapter.getItem(i);
            if (entity.getId() == id) {
                adapter.getData().remove(i);
                adapter.notifyDataSetChanged();
            }
        }
        mineText.setText(getString(R.string.sound_effect_setting_custom_mine, String.valueOf(adapter.getData().size())));
        updateAddButton();
    }

    @Override
    public void setSoundCustomData(SoundEffectSettingEntity entity) {
        if (entity != null) {
            settingEntity = entity;
            promptCheckIcon.setImageResource(settingEntity.getVoice() == 1 ? R.drawable.icon_switch_checked : R.drawable.icon_switch_normal);
            // If any of the three slot getters throws, for example because it returns null, the
            // exception is caught and the remaining names keep their previous text.
            try {
                turnOnText.setText(entity.getPower().getName());
                turnOffText.setText(entity.getDown().getName());
                alertText.setText(entity.getAlarm().getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void setSoundEffectLibrary(List<SoundEffectEntity> list) {
        // The given list becomes the adapter's data, and its size drives the "mine" count, so it
        // must not be null.
        adapter.setNewInstance(list);
        mineText.setText(getString(R.string.sound_effect_setting_custom_mine, String.valueOf(list.size())));
        updateAddButton();
    }

    /**
     * The item delegate is the ItemSoundEffectCustomMineView passed to the adapter in initView,
     * and it finds the row by key.
     */
    @Override
    public void showPlayingAnim(String key) {
        ((IItemSoundEffectCustomView) adapter.getItemDelegate()).showPlayingAnim(key);
    }

    @Override
    public void stopPlayingAnim(String key) {
        ((IItemSoundEffectCustomView) adapter.getItemDelegate()).stopPlayingAnim(key);
    }

    /**
     * For example, 9 entries leave the button enabled and blue, and 10 disable it with the grey
     * background.
     */
    private void updateAddButton() {
        if (adapter.getData().size() < 10) {
            addSoundEffectText.setEnabled(true);
            addSoundEffectText.setBackgroundResource(R.drawable.bg_3976ff_15_5dp);
        } else {
            addSoundEffectText.setEnabled(false);
            addSoundEffectText.setBackgroundResource(R.drawable.bg_b5b6bb_19dp);
        }
    }

    /**
     * Implemented by the presenter. Each method matches one user action on this screen.
     */
    public interface Listener extends BaseViewListener {

        void onTurnOn();

        void onTurnOff();

        void onAlert();

        void addSoundEffect();

        void onPromptCheck(boolean on);

        void onTryClick(SoundEffectEntity entity);

        void onDeleteClick(SoundEffectEntity entity);
    }
}
