// Stand-in for the DCloud uni-app (UniMP) SDK's IOnUniMPEventCallBack, which no registry serves: the
// host's receiver of the events that a running mini program sends.
package io.dcloud.feature.sdk.Interface;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public interface IOnUniMPEventCallBack {
    void onUniMPEventReceive(String appid, String event, Object data, DCUniMPJSCallback callback);
}
