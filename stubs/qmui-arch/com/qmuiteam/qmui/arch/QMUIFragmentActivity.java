// Stand-in for QMUI's arch module (not served): QMUIFragmentActivity, with only the members the app calls.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for QMUI arch's QMUIFragmentActivity (see README): an activity that shows one
 * QMUIFragment. intentOf builds the intent that starts it on a fragment class.
 */
public class QMUIFragmentActivity extends AppCompatActivity {
    /**
     * Nothing here reads these extras or shows a fragment; QMUI's activity opens the named
     * fragment when it is created.
     */
    public static final String QMUI_INTENT_DST_FRAGMENT_NAME = "qmui_intent_dst_fragment_name";
    public static final String QMUI_INTENT_FRAGMENT_ARG = "qmui_intent_fragment_arg";

    /** Intent that starts the activity class showing the fragment class with the arguments. */
    public static Intent intentOf(Context context, Class<? extends QMUIFragmentActivity> activityClass,
                                  Class<? extends QMUIFragment> fragmentClass, Bundle fragmentArgs) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(QMUI_INTENT_DST_FRAGMENT_NAME, fragmentClass.getName());
        if (fragmentArgs != null) {
            intent.putExtra(QMUI_INTENT_FRAGMENT_ARG, fragmentArgs);
        }
        return intent;
    }
}
