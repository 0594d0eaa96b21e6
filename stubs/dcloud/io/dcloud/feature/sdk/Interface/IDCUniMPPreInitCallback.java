// Stand-in for the DCloud uni-app (UniMP) SDK's start callback, which no registry serves.
package io.dcloud.feature.sdk.Interface;

public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean isSuccess);
}
