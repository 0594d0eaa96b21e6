/*
 * Shows the stored highlight colour as a swatch; tapping it opens the colour dialog, and the
 * chosen colour is written back to AppConfig3 and onto the swatch.
 */
package com.lorrilin.flexiblescreen.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;

import unnamed.AppConfig3;
import unnamed.R;
import unnamed.SpeechColorDialogDelegate;

/**
 * Settings of the speech-to-text display on the flexible screen: the colour the recognised text
 * is shown in (picked in the colour dialog, kept as AppConfig3.highlightColor).
 */
public class SpeechToTextDisplayActivity extends BaseProActivity {

    public TextView colorView;

    @Override
    public int getLayoutId() {
        return R.layout.flex_activity_speech_display;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.flex_speech_conversion));
        colorView = findViewById(R.id.tv_speech_color);
        // The swatch is filled from the shared setting each time the screen is built, so it
        // reflects a colour picked earlier.
        colorView.setBackgroundColor(AppConfig3.highlightColor);
        colorView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_speech_color) {
            SpeechColorDialogDelegate.showColorDialog(this, color -> {
                // The pick is stored first, so other readers of AppConfig3.highlightColor see it,
                // and then the swatch is repainted to match.
                AppConfig3.highlightColor = color;
                colorView.setBackgroundColor(color);
            });
        }
    }
}
