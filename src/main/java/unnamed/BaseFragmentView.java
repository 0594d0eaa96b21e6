package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the page views a screen hands its layout to. The hosting activity is reachable as
 * activity (also read as topBar) and the screen's callbacks as listener (also read as callback).
 */
public abstract class BaseFragmentView<L> implements PageBaseView, View.OnClickListener {

    public Activity activity;

    public Activity topBar;

    public L listener;

    public L callback;

    public View rootView;

    public BaseFragmentView(Activity activity, L listener) {
        this.activity = activity;
        this.topBar = activity;
        this.listener = listener;
        this.callback = listener;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        this.rootView = rootView;
    }

    /**
     * Hands an inflated layout to its page view: the root is known to findView before the page's
     * initView runs, also where that initView does not call super.
     */
    public static void bind(PageBaseView page, View rootView, Bundle savedInstanceState) {
        if (page instanceof BaseFragmentView) {
            ((BaseFragmentView<?>) page).rootView = rootView;
        }
        page.initView(savedInstanceState, rootView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public Resources getRes() {
        return activity.getResources();
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public String getString(int resId, Object... args) {
        return activity.getString(resId, args);
    }

    public String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    @Override
    public void onClick(View v) {
    }

    /** The page's fragment was paused; a view that animates stops here. */
    public void onPause() {
    }

    /** The page's fragment was resumed. */
    public void onResume() {
    }
}
