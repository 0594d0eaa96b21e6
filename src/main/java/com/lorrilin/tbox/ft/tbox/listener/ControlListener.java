/*
 * Callback pair that reports whether a control operation succeeded or failed.
 */
package com.lorrilin.tbox.ft.tbox.listener;

public interface ControlListener {

    void onSuccess();

    void onFail();
}
