/*
 * Callback that receives a BLE message as a JSONObject.
 */
package com.lorrilin.tbox.component.imp;

import org.json.JSONObject;

public interface BleMsgListener {
    void onReceivedBleMsg(JSONObject data);
}
