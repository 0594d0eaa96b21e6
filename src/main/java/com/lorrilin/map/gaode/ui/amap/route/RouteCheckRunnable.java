/*
 * Acts on a check result on the UI thread. It cancels the pending check timeout and hides the
 * loading state. On true it starts navigation and closes the route screen; on false it shows a
 * notice that cannot be cancelled.
 */
package com.lorrilin.map.gaode.ui.amap.route;

import com.lorrilin.map.gaode.R;
import com.lorrilin.map.gaode.ui.amap.navi.NaviNaviActivity;

import unnamed.DialogBuilder;

public class RouteCheckRunnable implements Runnable {
  public final RouteCheckCallback callback;
  public final Boolean data;

  public RouteCheckRunnable(RouteCheckCallback callback, Boolean data) {
    this.callback = callback;
    this.data = data;
  }

  @Override
  public void run() {
    try {
      if (MyAmapRouteActivity.getMessageHandler(callback.activity) != null) {
        // Removing the timeout message keeps the timeout handling from running after a result has
        // already arrived.
        MyAmapRouteActivity.getMessageHandler(callback.activity).removeMessages(MyAmapRouteActivity.MSG_CHECK_TIMEOUT);
      }
      // Skipped entirely once the activity is destroyed, so no dialog or navigation starts from a
      // closed screen.
      if (!callback.activity.isDestroyed()) {
        callback.activity.hideLoading();
        //判定可用
        if (data) {
          NaviNaviActivity.startWhenReady(callback.activity, callback.naviType, MyAmapRouteActivity.isFindCar(callback.activity));
          callback.activity.finish();
        } else {
          //判定不可用
          String hint = callback.activity.getString(R.string.cannot_use_roadnavi_8773);
          // The default notice text is replaced only when the device's chip type equals "8762".
          if (callback.function.getChipType().equals("8762")) {
            hint = callback.activity.getString(R.string.cannot_use_roadnavi_8762);
          }
          DialogBuilder.with(callback.activity)
            .setMessage(hint)
            .setPositiveButton(callback.activity.getString(R.string.i_know), new DialogOkListener(this))
            .setCancelable(false)
            .show();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
