/*
 * A presenter's link to its view; isAttached lets late callbacks check that the view is still
 * there before using it.
 */
package com.pelnorex.thinkride.base;

/**
 * A presenter that a screen attaches itself to when it is created and detaches when it is
 * destroyed.
 */
public interface IBasePresenter {

    void attach(IBaseView view);

    boolean isAttached();

    void detach();
}
