/*
 * A tab fragment whose behaviour follows the type of the ActionTab in its arguments. initView sets
 * the new-action row's label and visibility from the tab. The row's click handler chooses
 * GrafCreateActivity, AnimCreateActivity or TextCreateActivity according to the type. Loading is
 * left to the base class, with reload as a public trigger, and tabPosition is a value held only
 * for callers.
 */
package com.lorrilin.flexiblescreen.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.flexiblescreen.entity.ActionTab;
import com.lorrilin.flexiblescreen.ui.AnimCreateActivity;
import com.lorrilin.flexiblescreen.ui.GrafCreateActivity;
import com.lorrilin.flexiblescreen.ui.TextCreateActivity;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DimenRes;
import unnamed.EventMessage;
import org.greenrobot.eventbus.Subscribe;

public class AnimSquareFragment extends BaseFragmentTab {

    /**
     * Only setTabPosition and getTabPosition touch this field; nothing else in the class reads it.
     */
    public int tabPosition;

    public static AnimSquareFragment newInstance(ActionTab actionTab) {
        AnimSquareFragment fragor = new AnimSquareFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("tab_cate", actionTab);
        fragor.setArguments(bundle);
        return fragor;
    }

    @Override
    public int getTabType() {
        // Only the five listed types pass through, and any other type, for example 1006, maps to
        // 0. Unlike initView, this method has no null guard, so tab must be set before it is
        // called.
        if (tab.getType() == 1005) {
            return 1005;
        } else if (tab.getType() == 1003) {
            return 1003;
        } else if (tab.getType() == 1001) {
            return 1001;
        } else if (tab.getType() == 1004) {
            return 1004;
        } else if (tab.getType() == 1002) {
            return 1002;
        }
        return 0;
    }

    @Override
    public int getLayout() {
        return DimenRes.layout.flex_fragment_anim_square;
    }

    @Override
    public void onItemClick(SignalImage signalImage, int pos) {
    }

    @Override
    public int getChannelId() {
        // Always 0 here, so each create screen is started with channel 0.
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        // Without a tab the new-action row is left as the layout defines it, with no label change
        // and no click listener.
        if (tab == null) {
            return;
        }
        View newActionView = findViewById(DimenRes.id.rl_new_action);
        TextView textView = (TextView) findViewById(DimenRes.id.tv_text);
        // Only types 1004 and 1005 get their own label; other types keep the layout's text.
        if (tab.getType() == 1004) {
            textView.setText(getString(DimenRes.string.flex_screen_create_new_graf));
        } else if (tab.getType() == 1005) {
            textView.setText(getString(DimenRes.string.flex_screen_create_new_anim));
        }
        // The row is shown only for the tab whose sort order is 1.
        newActionView.setVisibility(tab.getSortOrder() == 1 ? View.VISIBLE : View.GONE);
        newActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read at click time. Type 1001 opens the text screen even though its
                // label was not changed, and any other type does nothing.
                if (tab.getType() == 1004) {
                    GrafCreateActivity.start(getContext(), getChannelId());
                } else if (tab.getType() == 1005) {
                    AnimCreateActivity.start(getContext(), getChannelId());
                } else if (tab.getType() == 1001) {
                    TextCreateActivity.start(getContext(), getChannelId());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage message) {
        super.onLedEvent(message);
    }

    public void reload() {
        // Uses the same false argument as the other reload paths in these tabs.
        loadData(false);
    }

    /**
     * Returns the value stored by setTabPosition, not the one from getTabType.
     */
    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
