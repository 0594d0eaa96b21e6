/*
 * Default QMUISchemeFragmentFactory for scheme navigation. canHandle declines every request.
 * createFragment instantiates the fragment class by reflection and attaches arguments from
 * buildArguments. buildArguments turns the parsed SchemeValue map into a Bundle, and createIntent
 * wraps the fragment and that Bundle in an Intent for the first activity class given.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qmuiteam.qmui.QMUILog;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.arch.scheme.QMUISchemeFragmentFactory;
import com.qmuiteam.qmui.arch.scheme.QMUISchemeHandler;
import com.qmuiteam.qmui.arch.scheme.SchemeValue;

import java.util.Map;

/**
 * 框架中缺省的Scheme匹配协议实现。
 */
public class SchemeHandler implements QMUISchemeFragmentFactory {

    @Override
    public boolean canHandle(@NonNull Activity activity, @NonNull Class<? extends QMUIFragment> clazz, @Nullable Map<String, SchemeValue> argMap) {
        // Returns false for every activity, class and argument map.
        return false;
    }

    @Override
    @Nullable
    public QMUIFragment createFragment(@NonNull Class<? extends QMUIFragment> clazz, @Nullable Map<String, SchemeValue> argMap) {
        QMUIFragment fragment;
        try {
            // Requires an accessible no-argument constructor; this or any failure in setArguments
            // is logged and turns into a null result.
            fragment = clazz.newInstance();
            fragment.setArguments(buildArguments(argMap));
        } catch (Exception e) {
            QMUILog.printErrStackTrace("QMUISchemeHandler", e,
                    "Error to create fragment: %s", clazz.getSimpleName());
            return null;
        }
        return fragment;
    }

    /**
     * 将URL中的占位参数转为Bundle
     *
     * @param argMap URL参数表
     * @return Bundle参数表
     */
    @Override
    @Nullable
    public Bundle buildArguments(@Nullable Map<String, SchemeValue> argMap) {
        Bundle argsBundle = new Bundle();
        // ARG_FROM_SCHEME is set even when there are no arguments, so a fragment can always tell
        // it was opened through a scheme.
        argsBundle.putBoolean(QMUISchemeHandler.ARG_FROM_SCHEME, true);
        if (argMap == null || argMap.isEmpty()) {
            return argsBundle;
        }
        for (Map.Entry<String, SchemeValue> entry : argMap.entrySet()) {
            String key = entry.getKey();
            SchemeValue schemeValue = entry.getValue();

            // For primitive types the raw value is cast to the matching boxed type, and a mismatch
            // throws ClassCastException. Every other type, String included, is stored from
            // origin.
            if (schemeValue.type == int.class) {
                // For example, a SchemeValue of type int.class holding Integer 5 becomes
                // putInt(key, 5).
                argsBundle.putInt(key, (Integer) schemeValue.value);
            } else if (schemeValue.type == boolean.class) {
                argsBundle.putBoolean(key, (Boolean) schemeValue.value);
            } else if (schemeValue.type == long.class) {
                argsBundle.putLong(key, (Long) schemeValue.value);
            } else if (schemeValue.type == float.class) {
                argsBundle.putFloat(key, (Float) schemeValue.value);
            } else if (schemeValue.type == double.class) {
                argsBundle.putDouble(key, (Double) schemeValue.value);
            } else {
                // The fallback stores the original text, so unrecognised types arrive as a String.
                argsBundle.putString(key, schemeValue.origin);
            }
        }
        return argsBundle;
    }

    @Override
    @Nullable
    public Intent createIntent(@NonNull Activity activity, @NonNull Class<? extends QMUIFragmentActivity>[] activityClassArray, @NonNull Class<? extends QMUIFragment> clazz, @Nullable Map<String, SchemeValue> argMap) {
        Bundle bundle = buildArguments(argMap);
        Intent intent;
        // The Bundle has already been built at this point, but an empty array still yields null.
        if (activityClassArray.length == 0) {
            return null;
        } else {
            // Only the first activity class is used; any later entries are ignored.
            intent = QMUIFragmentActivity.intentOf(activity, activityClassArray[0], clazz, bundle);
        }
        // The flag goes on the Intent as well as inside the fragment's argument Bundle.
        intent.putExtra(QMUISchemeHandler.ARG_FROM_SCHEME, true);
        return intent;
    }
}
