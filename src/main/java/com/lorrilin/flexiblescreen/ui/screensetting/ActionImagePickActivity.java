/*
 * Opened with a signal index and a gallery tab as extras; on first creation it puts an
 * ImageFragmentTab for that tab into the container, and it closes itself when event 433 arrives on
 * the main thread.
 */
package com.lorrilin.flexiblescreen.ui.screensetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrilin.flexiblescreen.entity.ActionTab;
import com.lorrilin.flexiblescreen.ui.fragment.ImageFragmentTab;
import com.pelnorex.thinkride.base.BaseProActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventMessage;
import unnamed.R;

/**
 * Picks a picture of one gallery tab for a signal of the screen setting: the tab's pictures are
 * shown, and a picked one goes to the signal given as the default index (the tabs read it through
 * getDefaultIndex) and the picker closes.
 */
public class ActionImagePickActivity extends BaseProActivity {

    public static final String EXTRA_DEFAULT_INDEX = "default_index";
    public static final String EXTRA_TAB = "tab_cate";

    /**
     * ActionTab travels as a Parcelable extra and is read back with getParcelableExtra in
     * initView.
     */
    public static void start(Context context, int defaultIndex, ActionTab tab) {
        Intent starter = new Intent(context, ActionImagePickActivity.class);
        starter.putExtra(EXTRA_DEFAULT_INDEX, defaultIndex);
        starter.putExtra(EXTRA_TAB, tab);
        context.startActivity(starter);
    }

    public int getDefaultIndex() {
        return getExtraInt(EXTRA_DEFAULT_INDEX);
    }

    @Override
    public int getLayoutId() {
        return R.layout.flex_activity_action_image_pick;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ActionTab tab = getIntent().getParcelableExtra(EXTRA_TAB);
        // A missing tab leaves the container empty; after recreation the fragment manager restores
        // the existing fragment, so a second one is not added.
        if (tab != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, ImageFragmentTab.newInstance(tab))
                    .commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage event) {
        // Any other event code leaves the picker open.
        if (event.getCode() == 433) {
            finish();
        }
    }
}
