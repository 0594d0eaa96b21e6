package com.amap.api.navi;

import com.amap.api.navi.enums.AMapLicenseState;

/**
 * 授权信息回调接口
 */
public interface AMapLicenseListener {
    /**
     * 授权信息已发生变化
     * @param state 授权状态
     * @param errCode 错误码
     * @param des 错误描述
     */
	void onLicenseChanged(AMapLicenseState state, int errCode, String des);
}
