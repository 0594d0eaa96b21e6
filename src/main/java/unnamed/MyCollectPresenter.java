/*
 * Requests go through the CollectPresenter model, which is built with this presenter in bindModel.
 * The two result methods pass codes and data to the view only while one is attached, so results
 * that come after detaching are dropped.
 */
package unnamed;

import com.cytefen.thinkride.ft.home.mine.collect.MyCollect;

import java.util.List;

/**
 * Presenter of the collected goods: loads the list and removes a collected item through
 * CollectPresenter, and hands the results to the view.
 */
public class MyCollectPresenter extends BasePresenter<MyCollectView, CollectPresenter> {

    @Override
    public CollectPresenter bindModel() {
        return new CollectPresenter(this);
    }

    public void requestCollects() {
        mModel.loadCollectList();
    }

    /**
     * The collect request toggles the item, so sending it for a collected item removes it.
     */
    public void deleteCollect(MyCollect collect) {
        mModel.submitCollect(collect);
    }

    public void onCollectListResult(int code, List<MyCollect> collects) {
        if (isAttached()) {
            mView.showCollects(code, collects);
        }
    }

    /**
     * Every collect result is reported to the view as a delete result, since deleteCollect is the
     * only collect request sent from here.
     */
    public void onCollectResult(int code, String msg, MyCollect collect) {
        if (isAttached()) {
            mView.onDeleteResult(code, msg, collect);
        }
    }
}
