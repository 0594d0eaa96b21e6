// Stand-in for the DCloud uni-app (UniMP) SDK's IUniMP, which no registry serves: the handle of a
// mini program that the host opened.
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    String getAppid();

    /** Passes an event from the host to the mini program; false when it no longer runs. */
    boolean sendUniMPEvent(String event, Object data);
}
