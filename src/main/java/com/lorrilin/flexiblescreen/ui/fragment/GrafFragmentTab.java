/*
 * Shows the graffiti list for a channel and lets the user flip between two list modes with a radio
 * group. The chosen mode (1003 or 1004) is held in `mode`, exposed through `getTabType`, and each
 * change calls `loadData(false)` to refill the list. Tapping the new-action row opens
 * `GrafCreateActivity` for the current channel. On the main thread, EventBus code 439 forces the
 * 1004 mode and reloads, and every other code goes to the base class handler.
 */
package com.lorrilin.flexiblescreen.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.flexiblescreen.entity.ActionTab;
import com.lorrilin.flexiblescreen.ui.GrafCreateActivity;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventMessage;
import unnamed.R;
import org.greenrobot.eventbus.Subscribe;

public class GrafFragmentTab extends BaseFragmentTab {

    public View newActionView;

    public RadioGroup modeGroup;
    public RadioButton defaultModeButton;

    public RadioButton createModeButton;

    /**
     * Starts at 1003 to match `rb_default`, and only the radio listener changes it.
     */
    public int mode = 1003;

    /**
     * Keeps the tab under "tab_cate", the same argument key the image and text tabs use.
     */
    public static GrafFragmentTab newInstance(ActionTab tab) {
        GrafFragmentTab fragmentTab = new GrafFragmentTab();
        Bundle args = new Bundle();
        args.putParcelable("tab_cate", tab);
        fragmentTab.setArguments(args);
        return fragmentTab;
    }

    @Override
    public int getLayout() {
        return R.layout.flex_fragment_tab_graf;
    }

    /**
     * Runs from `bindView` after `super.bindView`, so the views are there to look up. An id other
     * than the two buttons leaves `mode` unchanged but still reloads.
     */
    public final void initRadioGroup(View rootView) {
        modeGroup = rootView.findViewById(R.id.rg_group);
        defaultModeButton = rootView.findViewById(R.id.rb_default);
        createModeButton = rootView.findViewById(R.id.rb_create);
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_default) {
                    mode = 1003;
                } else if (checkedId == R.id.rb_create) {
                    mode = 1004;
                }
                LogWrapper.e(TAG, "===>>" + checkedId + " - " + mode);
                // Runs after `mode` is set, so the reload sees the new value.
                loadData(false);
            }
        });
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        newActionView = findViewById(R.id.rl_new_action);
        // The fragment is its own listener, and `onClick` tells clicks apart by view id.
        newActionView.setOnClickListener(this);
        initRadioGroup(rootView);
    }

    @Override
    public int getTabType() {
        return mode;
    }

    @Override
    public void onItemClick(SignalImage result, int position) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_new_action) {
            GrafCreateActivity.start(getContext(), getChannelId());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case 439:
                // switch to the custom list once a new graffiti has been uploaded
                if (mode == 1003) {
                    // `setChecked` fires the group listener, which sets `mode` to 1004 and calls
                    // `loadData(false)` before the next line runs.
                    createModeButton.setChecked(true);
                }
                loadData(false);
                break;
            default:
                super.onLedEvent(eventMessage);
                break;
        }
    }
}
