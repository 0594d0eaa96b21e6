/*
 * Picks the first screen from stored preferences in onCreate and finishes at once, so the launcher
 * leaves the back stack.
 */
package com.cytefen.thinkride.ft.launcher;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cytefen.thinkride.flavor.bluestar.guide.GuideActivity;
import com.cytefen.thinkride.manager.PreferencesManager;

import unnamed.GlobalData;

/**
 * The launcher. It shows nothing itself and routes once: to the privacy consent while the user has
 * neither agreed nor chosen basic mode, to the guide on the first start after consent, else home.
 */
public class BootPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PreferencesManager.getPrivacyAgreed() && !PreferencesManager.getBasicFunctionalStatus()) {
            startActivity(new Intent(this, PrivacyActivity.class));
        } else if (PreferencesManager.getPrivacyAgreed() && PreferencesManager.isFirstStart()) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            GlobalData.openHome(this, 0, "", null);
        }
        finish();
        // Zero animations hide the switch, so the launcher is not seen closing.
        overridePendingTransition(0, 0);
    }
}
