/*
 * Shows a static page: the title and body text both come from string resources set once in
 * initView, with no presenter work or user input, and the layout only needs the tv_basic_content
 * view.
 */
package com.cytefen.thinkride.ft.launcher;

import android.os.Bundle;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;

/**
 * Explains basic mode, opened from the consent dialog's link.
 */
public class BasicFunctionalActivity extends BaseProActivity<IBasePresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_basic_functional;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.basic_functional_title);
        TextView content = findViewById(R.id.tv_basic_content);
        content.setText(R.string.basic_functional_content);
    }
}
