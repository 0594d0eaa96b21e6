/*
 * Replaces BaseProActivity's set-up with an androidx Toolbar that carries a centred title, with
 * the screen's layout below it. It uses no QMUI bar, no page view and no initView; bindView is the
 * hook that runs once the views exist.
 */
package com.pelnorex.thinkride.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Base of the screens with a toolbar (toolbar, with its centred title tvTitle) above their layout;
 * bindView runs once the layout is in place.
 */
public class BaseToolbarActivity<P extends IBasePresenter> extends BaseProActivity<P> {

    public Toolbar toolbar;

    public TextView tvTitle;

    /**
     * Does not call super, so titleBar and container are not set here and BaseProActivity's
     * title-bar helpers find no bar.
     */
    @Override
    void setupContent(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        tvTitle = new TextView(this);
        // setTextSize(float) takes scaled pixels, so the title is 18sp.
        tvTitle.setTextSize(18);
        toolbar.addView(tvTitle, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The Toolbar fires this only when it shows a navigation icon, which nothing here sets.
        toolbar.setNavigationOnClickListener(v -> onBack());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Weight 1 with height 0 makes the layout fill the space under the toolbar. With id 0 only
        // the toolbar is shown.
        if (getLayoutId() != 0) {
            root.addView(LayoutInflater.from(this).inflate(getLayoutId(), root, false),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root);
        // Runs after setContentView, so subclasses can look up their views here.
        bindView();
    }

    public void bindView() {
    }
}
