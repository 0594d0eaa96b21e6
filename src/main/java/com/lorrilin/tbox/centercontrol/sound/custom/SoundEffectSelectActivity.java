/*
 * Lets the user pick one sound from SoundEffectPresenter.MY_SOUND_LIB for one of three slots
 * chosen by the "dataType" extra (0, 1 or 2, titled turn-on, turn-off and alert) and saves the
 * pick through the presenter. getPageBaseView builds the list view once. initView fills that view
 * with copies of the library entries and marks those whose key appears in the "sound" extra.
 * Tapping an item stores selectedEntity and sends a save request. onSaveResult then hands the pick
 * back to the caller as the activity result. initView uses selectView, which only getPageBaseView
 * assigns.
 */
package com.lorrilin.tbox.centercontrol.sound.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.google.gson.Gson;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectEntity;
import com.lorrilin.tbox.centercontrol.sound.custom.view.SoundEffectSelectView;
import com.lorrilin.tbox.centercontrol.sound.mvp.SoundEffectContract;
import com.lorrilin.tbox.centercontrol.sound.mvp.SoundEffectPresenter;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageBaseView;

/**
 * 编辑声音特效
 */
public class SoundEffectSelectActivity extends BaseProActivity<SoundEffectPresenter> implements SoundEffectContract.View
{
    private int dataType;
    private ISoundEffectSelectView selectView;
    private SoundEffectEntity selectedEntity;

    /**
     * Starts with request code 14. type selects the slot, and data is the current sound string
     * that is searched for each library key.
     */
    public static void start(Activity context, int type, String data)
    {
        Intent intent = new Intent(context, SoundEffectSelectActivity.class);
        intent.putExtra("dataType", type);
        intent.putExtra("sound", data);
        context.startActivityForResult(intent, 14);
    }

    @Override
    public PageBaseView getPageBaseView()
    {
        // Returns the cached view, so repeated calls share one instance and one listener.
        if (selectView != null) return selectView;
        selectView = new SoundEffectSelectView(this, new SoundEffectSelectView.Listener()
        {
            @Override
            public void onItemclick(int position)
            {
                // position indexes MY_SOUND_LIB directly, so the view's list must keep library
                // order; initView builds it in that order.
                selectedEntity = SoundEffectPresenter.MY_SOUND_LIB.get(position);
                // The pick's JSON goes into the third, fourth or fifth config argument by
                // dataType, with the other slots null; any other dataType sends no request.
                if (dataType == 0)
                {
                    mPresenter.requestSoundEffectConfigSave(TBoxComponent.getCenterControlAction().getCurrentUUID(), null, null,
                            new Gson().toJson(selectedEntity), null, null);
                }
                else if (dataType == 1)
                {
                    mPresenter.requestSoundEffectConfigSave(TBoxComponent.getCenterControlAction().getCurrentUUID(), null, null,
                            null, new Gson().toJson(selectedEntity), null);
                }
                else if (dataType == 2)
                {
                    mPresenter.requestSoundEffectConfigSave(TBoxComponent.getCenterControlAction().getCurrentUUID(), null, null,
                            null, null, new Gson().toJson(selectedEntity));
                }
            }
        });
        return selectView;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        // A missing extra falls back to 0, the turn-on slot.
        dataType = intent.getIntExtra("dataType", 0);
        if (dataType == 0)
        {
            setTitle(getString(R.string.sound_effect_setting_custom_turn_on));
        }
        else if (dataType == 1)
        {
            setTitle(getString(R.string.sound_effect_setting_custom_turn_off));
        }
        else if (dataType == 2)
        {
            setTitle(getString(R.string.sound_effect_setting_custom_alert));
        }
        List<SoundEffectEntity> data = new ArrayList<>();
        // Stays -1 when no key matches, meaning nothing is preselected.
        int position = -1;
        for (int i = 0; i < SoundEffectPresenter.MY_SOUND_LIB.size(); i++)
        {
            SoundEffectEntity originalEntity = SoundEffectPresenter.MY_SOUND_LIB.get(i);
            // Fresh copies are built, so setting checked never touches the shared library entries.
            SoundEffectEntity entity = new SoundEffectEntity();
            entity.setName(originalEntity.getName());
            entity.setFile(originalEntity.getFile());
            entity.setId(originalEntity.getId());
            entity.setKey(originalEntity.getKey());
            // A substring match. Every matching entry is checked, but position keeps the last
            // match, so with matches at 1 and 3 the view gets 3.
            if (getIntent().getStringExtra("sound").contains(originalEntity.getKey()))
            {
                entity.setChecked(true);
                position = i;
            }
            data.add(entity);
        }
        selectView.setData(data, position);
    }

    @Override
    public void onSaveResult(boolean result)
    {
        // On a failed save, or with nothing selected, no result is set and the activity stays
        // open.
        if (result)
        {
            if (selectedEntity != null)
            {
                Intent intent = new Intent();
                intent.putExtra("type", dataType);
                intent.putExtra("name", selectedEntity.getName());
                // The caller gets the slot type, the display name and the full entity as JSON.
                intent.putExtra("data", new Gson().toJson(selectedEntity));
                setResult(RESULT_OK, intent);
            }
        }
    }

    @Override
    public SoundEffectPresenter setPresenter()
    {
        return new SoundEffectPresenter();
    }
}
