/*
 * Presenter that ignores attach and detach; isAttached always returns false, so no view ever
 * counts as attached.
 */
package unnamed;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;

/**
 * 空操作presenter
 */
public class NoOpPresenter implements IBasePresenter {

    @Override
    public void attach(IBaseView view) {
    }

    @Override
    public boolean isAttached() {
        return false;
    }

    @Override
    public void detach() {
    }
}
