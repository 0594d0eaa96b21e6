/*
 * Builds the permission page from the activity_digitalkey_author layout and forwards taps on its
 * three cards to a Listener supplied by the host. initView must run first, because it looks up the
 * cards and registers this view as their click handler. onClick then compares the tapped view's id
 * with each card's id.
 */
package com.lorrilin.tbox.centercontrol.digitalkey.permission.view;

import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.digitalkey.permission.IDigitalKeyPermissionView;

import unnamed.BaseFragmentView;
import unnamed.PageListener;

public class DigitalKeyPermissionView extends BaseFragmentView<DigitalKeyPermissionView.Listener> implements IDigitalKeyPermissionView {

    public CardView btCard;
    public CardView locationCard;
    public CardView allCard;

    public DigitalKeyPermissionView(BaseProActivity activity, Listener listener) {
        super(activity, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_digitalkey_author;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // These fields stay null until initView runs, and onClick reads them, so clicks cannot be
        // handled before then.
        btCard = (CardView) findView(R.id.cv_bt);
        locationCard = (CardView) findView(R.id.cv_location);
        allCard = (CardView) findView(R.id.cv_all);

        btCard.setOnClickListener(this);
        locationCard.setOnClickListener(this);
        allCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first and then the matching card's callback; a view whose id
        // matches no card triggers nothing.
        super.onClick(v);

        if (v.getId() == btCard.getId()) {
            listener.onBtClick();
        } else if (v.getId() == locationCard.getId()) {
            listener.onLocationClick();
        } else if (v.getId() == allCard.getId()) {
            listener.onAllClick();
        }
    }

    /**
     * Has one callback per card, and each fires only from onClick.
     */
    public interface Listener extends PageListener {
        void onBtClick();

        void onLocationClick();

        void onAllClick();
    }
}
