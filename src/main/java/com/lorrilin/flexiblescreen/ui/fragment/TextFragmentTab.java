/*
 * Text tab fragment whose only addition to the base tab is a new-action row. The row opens
 * `TextCreateActivity` for the tab's channel.
 */
package com.lorrilin.flexiblescreen.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.lorrilin.flexiblescreen.entity.ActionTab;
import com.lorrilin.flexiblescreen.ui.TextCreateActivity;

import unnamed.R;

/**
 * 文字
 */
public class TextFragmentTab extends BaseFragmentTab {

    public View newActionView;

    public static TextFragmentTab newInstance(ActionTab tab) {
        TextFragmentTab fragmentTab = new TextFragmentTab();
        Bundle args = new Bundle();
        args.putParcelable("tab_cate", tab);
        fragmentTab.setArguments(args);
        return fragmentTab;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        newActionView = findViewById(R.id.rl_new_action);
        // The fragment listens for itself, and `onClick` filters by the row's id.
        newActionView.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.flex_fragment_tab_text;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_new_action) {
            // Uses the channel id from the base tab, so the created text goes to the channel this
            // tab shows.
            TextCreateActivity.start(getContext(), getChannelId());
        }
    }

}
