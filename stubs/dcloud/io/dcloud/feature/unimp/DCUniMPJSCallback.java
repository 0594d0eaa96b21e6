// Stand-in for the DCloud uni-app (UniMP) SDK's DCUniMPJSCallback, which no registry serves: the
// mini program's callback that receives the host's reply to one event.
package io.dcloud.feature.unimp;

public interface DCUniMPJSCallback {
    void invoke(Object data);
}
