/*
 * The screen-side calls a presenter may make: loading indicators, the kinds of toast, permission
 * results, and an AutoDispose binding that ties Rx subscriptions to the screen's life.
 */
package com.pelnorex.thinkride.base;

import android.content.Context;

import unnamed.AutoDisposeBinding;

/**
 * What a presenter may ask of the screen it is attached to.
 */
public interface IBaseView {

    Context getContext();

    void showLoading(String msg);

    /**
     * The no-argument form only delegates with a null message, so implementers handle null in
     * showLoading(String).
     */
    default void showLoading() {
        showLoading(null);
    }

    void hideLoading();

    void showLoadingDialog();

    void hideLoadingDialog();

    void showToast(int msg);

    void showToast(String msg);

    void showErrorToast(int msg);

    void showErrorToast(String msg);

    void showLongToast(int msg);

    void showLongToast(String msg);

    void showSuccessToast(int msg);

    void showSuccessToast(String msg);

    void permissionDenied(String permission);

    void permissionGranted(String permission);

    <T> AutoDisposeBinding<T> bindAutoDispose();
}
