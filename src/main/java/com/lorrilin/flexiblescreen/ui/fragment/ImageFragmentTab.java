/*
 * Image tab fragment kept under `@Deprecated`. It works like the graffiti tab but only offers mode
 * switching when its tab's type is 1002. The current mode comes out through `getTabType`, and a
 * change reloads the list.
 */
package com.lorrilin.flexiblescreen.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.flexiblescreen.entity.ActionTab;

import unnamed.R;

/**
 * 图片
 * 暂时不用了
 */
@Deprecated
public class ImageFragmentTab extends BaseFragmentTab {

    public RadioGroup modeGroup;
    /**
     * Stays 1002 unless the radio group is wired and switched to `rb_1`.
     */
    public int mode = 1002;

    public static ImageFragmentTab newInstance(ActionTab tab) {
        ImageFragmentTab fragmentTab = new ImageFragmentTab();
        Bundle args = new Bundle();
        args.putParcelable("tab_cate", tab);
        fragmentTab.setArguments(args);
        return fragmentTab;
    }

    @Override
    public int getLayout() {
        return R.layout.flex_fragment_tab_image;
    }

    public final void initRadioGroup(View rootView) {
        // Tabs of any other type skip this block, so `modeGroup` stays null and `mode` stays 1002.
        if (tab.getType() == 1002) {
            modeGroup = rootView.findViewById(R.id.rg_group);
            modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // For example, checking `rb_1` sets `mode` to 1003 and reloads; checking
                    // `rb_0` goes back to 1002.
                    if (checkedId == R.id.rb_0) {
                        mode = 1002;
                    } else if (checkedId == R.id.rb_1) {
                        mode = 1003;
                    }
                    LogWrapper.e(TAG, "===>>" + checkedId + " - " + mode);
                    loadData(false);
                }
            });
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        initRadioGroup(rootView);
    }

    @Override
    public int getTabType() {
        return mode;
    }

}
