/*
 * Shows a static intro page for user authority, with its layout and title from resources and no
 * presenter.
 */
package com.lorrilin.tbox.centercontrol.authority;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.lorrilin.tbox.R;

public class AuthorityIntroActivity extends BaseProActivity {
    /**
     * Launches with a plain intent and no extras or request code, so it can be opened from any
     * Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthorityIntroActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_intro;
    }

    @Override
    public IBasePresenter setPresenter() {
        // Returning null means this page has no presenter.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.authority_manage_user_intro));
    }
}
