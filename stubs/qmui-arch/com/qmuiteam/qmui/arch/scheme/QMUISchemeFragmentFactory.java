// Stand-in for QMUI's arch module (not served): QMUISchemeFragmentFactory, with only the members the app calls.
package com.qmuiteam.qmui.arch.scheme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;

import java.util.Map;

/**
 * Stand-in for QMUI arch's scheme fragment factory (see README): opens the fragment a scheme URL
 * names, in the current activity or through an intent.
 */
public interface QMUISchemeFragmentFactory {
    boolean canHandle(Activity activity, Class<? extends QMUIFragment> clazz, Map<String, SchemeValue> argMap);

    QMUIFragment createFragment(Class<? extends QMUIFragment> clazz, Map<String, SchemeValue> argMap);

    Bundle buildArguments(Map<String, SchemeValue> argMap);

    Intent createIntent(Activity activity, Class<? extends QMUIFragmentActivity>[] activityClassArray,
                        Class<? extends QMUIFragment> clazz, Map<String, SchemeValue> argMap);
}
