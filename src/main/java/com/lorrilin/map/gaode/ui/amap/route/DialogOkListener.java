/*
 * Holds the RouteCheckRunnable that showed the route-check notice and serves as that notice's
 * positive-button listener.
 */
package com.lorrilin.map.gaode.ui.amap.route;

import android.view.View;

import unnamed.DialogBuilder;

public class DialogOkListener implements DialogBuilder.DialogButtonListener {
  public final RouteCheckRunnable runnable;

  public DialogOkListener(RouteCheckRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onClick(View view) {
  }
}
