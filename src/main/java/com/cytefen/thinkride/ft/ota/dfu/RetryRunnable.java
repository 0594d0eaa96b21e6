/*
 * Repeats the split-complete check of a SplitTransferCallback with the presenter's current file
 * list, after device info may have arrived.
 */
package com.cytefen.thinkride.ft.ota.dfu;

public class RetryRunnable implements Runnable {

    private final SplitTransferCallback callback;

    public RetryRunnable(SplitTransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((SplitListener) callback).onComplete(callback.presenter.splitFiles);
    }
}
