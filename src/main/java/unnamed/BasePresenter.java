package unnamed;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;

/**
 * A presenter holds its screen (mView) while attached and the model (mModel) that bindModel gives
 * it; both are dropped on detach.
 */
public class BasePresenter<V, M> implements IBasePresenter {

    public V mView;

    public M mModel;

    public M bindModel() {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(IBaseView view) {
        mView = (V) view;
        if (mModel == null) {
            mModel = bindModel();
        }
    }

    @Override
    public boolean isAttached() {
        return mView != null;
    }

    @Override
    public void detach() {
        mView = null;
        if (mModel instanceof BaseModel) {
            ((BaseModel<?>) mModel).detach();
        }
        mModel = null;
    }
}
