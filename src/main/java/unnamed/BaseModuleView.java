package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of a home dashboard module. The module lives in a container of the home page (looked up
 * through the page view) and inflates its own layout into it on first show; its ability is the
 * page's side that carries out the module's actions.
 */
public abstract class BaseModuleView<A> {
    public final BaseFragmentView mPageView;
    public final A mAbility;
    public final Context mContext;
    public ViewGroup mViewContainer;

    public BaseModuleView(BaseFragmentView pageView, A ability) {
        this.mPageView = pageView;
        this.mAbility = ability;
        this.mContext = pageView.getContext();
    }

    public abstract int getLayoutId();

    public Context getContext() {
        return mContext;
    }

    public View findViewById(int id) {
        return mPageView.findView(id);
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }

    public String getString(int resId, Object... args) {
        return mContext.getString(resId, args);
    }

    /**
     * Inflates the layout into the module's container and returns the inflated view.
     */
    public View inflate(int layoutId) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, mViewContainer, false);
        mViewContainer.addView(view);
        return view;
    }
}
