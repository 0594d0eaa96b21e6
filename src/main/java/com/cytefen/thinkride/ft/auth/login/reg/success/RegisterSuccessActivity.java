/*
 * Shows a confirmation screen titled as registration, whose single button only finishes it.
 */
package com.cytefen.thinkride.ft.auth.login.reg.success;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

/** Tells that the account was registered; its button goes back to the login screen below it. */
public class RegisterSuccessActivity extends BaseProActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_success;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.register);
        // The activity itself is the click listener, and onClick tells the views apart by id.
        findViewById(R.id.bt_to_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_to_login) {
            // Finishing pops only this screen; what shows next is whatever activity lies below it
            // in the task.
            finish();
        }
    }

    public static void launch(Context context) {
        // No NEW_TASK flag is added, so the context passed in should be an activity.
        context.startActivity(new Intent(context, RegisterSuccessActivity.class));
    }
}
