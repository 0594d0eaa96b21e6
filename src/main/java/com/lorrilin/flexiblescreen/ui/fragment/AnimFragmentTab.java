/*
 * A tab fragment whose radio group switches filterType between 1002 and 1005 and reloads data on
 * each change; getTabType returns the current filter. The new-action row opens AnimCreateActivity
 * with this tab's channel id. On event code 440 it checks createRadio and reloads; other codes go
 * to the base class. bindView must have run before such an event, because the handler uses
 * createRadio.
 */
package com.lorrilin.flexiblescreen.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.flexiblescreen.entity.ActionTab;
import com.lorrilin.flexiblescreen.ui.AnimCreateActivity;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DimenRes;
import unnamed.EventMessage;
import org.greenrobot.eventbus.Subscribe;

public class AnimFragmentTab extends BaseFragmentTab {

    public RadioGroup radioGroup;
    public RadioButton defaultRadio;
    public View newActionView;
    public RadioButton createRadio;

    /**
     * Starts at 1002, the same value the listener assigns when rb_default is checked.
     */
    public int filterType = 1002;

    /**
     * Static accessor for the TAG this fragment inherits, used as the log tag in the radio
     * listener.
     */
    public static String getTabTag(AnimFragmentTab tab) {
        return tab.TAG;
    }

    /**
     * The tab is passed in the fragment arguments under the key tab_cate.
     */
    public static AnimFragmentTab newInstance(ActionTab tab) {
        AnimFragmentTab fragor = new AnimFragmentTab();
        Bundle bundle = new Bundle();
        bundle.putParcelable("tab_cate", tab);
        fragor.setArguments(bundle);
        return fragor;
    }

    @Override
    public int getTabType() {
        return filterType;
    }

    @Override
    public int getLayout() {
        return DimenRes.layout.flex_fragment_tab_anim;
    }

    @Override
    public void onItemClick(SignalImage signalImage, int pos) {

    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        newActionView = findViewById(DimenRes.id.rl_new_action);
        // Clicks on the new-action row are handled by onClick below.
        newActionView.setOnClickListener(this);
        bindRadioGroup(view);

    }

    public final void bindRadioGroup(View view) {
        radioGroup = (RadioGroup) view.findViewById(DimenRes.id.rg_group);
        defaultRadio = (RadioButton) view.findViewById(DimenRes.id.rb_default);
        createRadio = (RadioButton) view.findViewById(DimenRes.id.rb_create);

        // An unrecognised checked id leaves filterType unchanged, but the listener still logs and
        // reloads.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == DimenRes.id.rb_default) {
                    filterType = 1002;
                } else if (checkedId == DimenRes.id.rb_create) {
                    filterType = 1005;
                }
                LogWrapper.e(getTabTag(AnimFragmentTab.this), "===>>" + checkedId + " - " + filterType);
                loadData(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DimenRes.id.rl_new_action) {
            AnimCreateActivity.start(getContext(), getChannelId());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage message) {
        // For code 440 with filter 1002, checking createRadio fires the radio listener, which sets
        // filterType to 1005 and loads once. The loadData call below then runs as well. When the
        // filter is already 1005, only that call runs.
        if (message.getCode() == 440) {
            if (filterType == 1002) {
                createRadio.setChecked(true);
            }
            loadData(false);
        } else {
            super.onLedEvent(message);
        }
    }
}
