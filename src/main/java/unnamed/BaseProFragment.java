package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;

/**
 * A page view with its own presenter, shown inside a screen or fragment that inflates its layout
 * (getLayoutId) and hands it over (initView). The hosting activity is mActivity until detach().
 */
public abstract class BaseProFragment<P extends IBasePresenter> implements PageBaseView, View.OnClickListener {

    public BaseProActivity mActivity;

    public P mPresenter;

    public BaseProFragment(BaseProActivity activity, P presenter) {
        this.mActivity = activity;
        this.mPresenter = presenter;
    }

    /** Runs once the host's view exists; the page set itself up in initView already. */
    public void initPage() {
    }

    public void detach() {
        mActivity = null;
    }

    public String getStr(int resId) {
        return mActivity.getString(resId);
    }

    public Resources getRes() {
        return mActivity.getResources();
    }

    @Override
    public void onClick(View v) {
    }
}
