/*
 * Receives a Boolean check result and re-posts it through runOnUiThread as a RouteCheckRunnable,
 * together with the navi type and device function that runnable needs.
 */
package com.lorrilin.map.gaode.ui.amap.route;

import com.lorrilin.data.DeviceFunction;

import unnamed.ResultCallback;

public class RouteCheckCallback implements ResultCallback<Boolean> {
  public final MyAmapRouteActivity activity;
  public final int naviType;
  public final DeviceFunction function;

  public RouteCheckCallback(MyAmapRouteActivity activity, int naviType, DeviceFunction function) {
    this.activity = activity;
    this.naviType = naviType;
    this.function = function;
  }

  @Override
  public void result(Boolean data) {
    activity.runOnUiThread(new RouteCheckRunnable(this, data));
  }
}
