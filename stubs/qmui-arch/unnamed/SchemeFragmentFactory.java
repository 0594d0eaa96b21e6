// Stand-in for QMUI's arch module (not served): SchemeFragmentFactory, with only the members the app calls.
package unnamed;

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
public interface SchemeFragmentFactory {
    boolean canHandle(Activity activity, Class<? extends QMUIFragment> clazz, Map<String, SchemeParam> argMap);

    QMUIFragment createFragment(Class<? extends QMUIFragment> clazz, Map<String, SchemeParam> argMap);

    Bundle buildArguments(Map<String, SchemeParam> argMap);

    Intent createIntent(Activity activity, Class<? extends QMUIFragmentActivity>[] activityClassArray,
                        Class<? extends QMUIFragment> clazz, Map<String, SchemeParam> argMap);
}
