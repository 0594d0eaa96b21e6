/*
 * Shows the installed app's version name and opens two documents through GlobalData.openProtocol.
 * Both are opened with code -1 and an address, the same code that ProtocolActivity handles as a
 * direct address whose title comes from the page. Neither asks to go home when closed.
 */
package com.cytefen.thinkride.ft.settings.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

import unnamed.AboutModelBinder;
import unnamed.GlobalData;

/** Shows the app's version and opens the user agreement and the privacy policy. */
public class AboutActivity extends BaseProActivity<AboutModelBinder> {

    @Override
    public AboutModelBinder setPresenter() {
        return new AboutModelBinder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.about);
        TextView versionView = findViewById(R.id.tv_version);
        try {
            versionView.setText(getString(R.string.version_name,
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            versionView.setText(null);
        }
        findViewById(R.id.tv_user_protocol).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_user_protocol) {
            GlobalData.openProtocol(this, -1, GlobalData.getUserProtocolUrl(this), false, null);
        } else if (v.getId() == R.id.tv_privacy) {
            GlobalData.openProtocol(this, -1, GlobalData.getPrivacyUrl(this), false, null);
        }
    }

    public static void start(Context context) {
        // No NEW_TASK flag is added, so callers should pass an Activity context.
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}
