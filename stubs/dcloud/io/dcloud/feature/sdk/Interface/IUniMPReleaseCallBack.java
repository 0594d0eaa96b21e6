// Stand-in for the DCloud uni-app (UniMP) SDK's callback of releaseWgtToRunPath, which no registry
// serves: code 1 is success; otherwise data says what failed.
package io.dcloud.feature.sdk.Interface;

public interface IUniMPReleaseCallBack {
    void onCallBack(int code, Object data);
}
