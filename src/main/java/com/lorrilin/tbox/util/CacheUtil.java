/*
 * Stores simple flags through PreferenceHelper: a once-per-day gate for each numbered SIM tip
 * dialog, and a flag that records whether the user already knows the SIM features.
 */
package com.lorrilin.tbox.util;

import java.util.Calendar;

import unnamed.PreferenceHelper;

/**
 * 各种key简单存取
 */
public class CacheUtil {
    // t-box绑定关系字段
    public static final String TBOX_BIND_KEY = "t_box_bind";

	// sim卡提示弹窗
	public static final String SIM_TIP_DIALOG_KEY = "sim_tip_dialog";
    // 用户是否了解过sim卡相关功能
    public static final String FIRST_SIM_REMINDER_KEY = "first_sim_reminder";

	/**
	 * 判断当天是否已展示过sim卡提示弹窗，未展示则记录当天
	 * @param simTipDialog 弹窗编号
	 * @return 是否需要展示弹窗
	 */
	public static boolean isShowSimTipDialog(int simTipDialog) {
		// Calendar.DATE is the day of the month, so the same day number in a later month also
		// counts as already shown. Each dialog number has its own key, such as SIM_TIP_DIALOG_KEY
		// plus 2.
		int day = Calendar.getInstance().get(Calendar.DATE);
		long lastDay = PreferenceHelper.getInt(SIM_TIP_DIALOG_KEY + simTipDialog);
		if (day == lastDay) {
			return false;
		}
		PreferenceHelper.putInt(SIM_TIP_DIALOG_KEY + simTipDialog, day);
		return true;
	}

    /**
     * 用户是否了解过sim卡相关功能
     */
	public static boolean isUserIsAwareOf() {
        // An unset key reads as the default 0, meaning not aware, until saveUserIsAwareOf writes
        // 1.
        return PreferenceHelper.getIntWithDefault(FIRST_SIM_REMINDER_KEY, 0) == 1;
	}

    public static void saveUserIsAwareOf(){
        PreferenceHelper.putInt(FIRST_SIM_REMINDER_KEY, 1);
    }

}
