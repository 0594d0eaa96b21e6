/*
 * Single no-argument callback used to notify a listener of an exit.
 */
package com.lorrilin.videoplayer.listener;

public interface OnExitListener {

    void onExitListener();

}
