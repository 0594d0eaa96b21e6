package com.amap.api.navi.enums;

/**
 * Each state carries a numeric code and a display description; codes run 0 to 3 in declaration
 * order.
 */
public enum AMapLicenseState {
	/**
	 * 绑定成功
	 */
	BIND_SUCCESS(0, "授权成功"),
	/**
	 * 绑定失败
	 */
	BIND_FAIL(1, "授权失败"),
	/**
	 * 解绑成功
	 */
	UNBIND_SUCCESS(2, "授权解绑成功"), 
	/**
	 * 解绑失败
	 */
	UNBIND_FAIL(3, "授权解绑失败"); 

	/**
	 * Not final, so code in this package can change them after construction.
	 */
	int value = 0;
	String desc = "";

	private AMapLicenseState(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * 获取错误描述
	 * @return  错误描述
	 */
	public final String getDesc() {
		return desc;
	}

	/**
	 * 获取错误码
	 * @return 错误码
	 */
	public final int getValue() {
		return value;
	}
}
