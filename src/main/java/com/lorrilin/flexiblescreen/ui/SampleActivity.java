package com.lorrilin.flexiblescreen.ui;

import android.app.Activity;

/**
 * The flexible-screen sample screen: it holds the interval between the random action signals that
 * ActionSignalPoster sends.
 */
public class SampleActivity extends Activity {

    /** Milliseconds between two random action signals. */
    public static volatile long randomRateMs = 1000;
}
