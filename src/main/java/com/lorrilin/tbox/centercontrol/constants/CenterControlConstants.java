/*
 * Holds integer codes shared by the authority and digital key screens, string resource tables for
 * deadline labels and distance choices, and a lookup that turns a distance range code into
 * localized text. getDistanceText scans whichever distance list the caller passes and falls back
 * to the digitalkey_setting_nofeeling_distance_far string when no entry has the requested range.
 */
package com.lorrilin.tbox.centercontrol.constants;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.entity.DistanceEntity;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.ArrayList;

public class CenterControlConstants {
    public static final int FAMILY_LOCATION_REALTIME = 1;
    public static final int FAMILY_LOCATION_RECOMMEND = 2;

    // 用户类型
    public static final int USER_TYPE_FAMILY = 0;
    public static final int USER_TYPE_TEMP = 1;

    // 权限状态
    public static final int AUTHORITY_OFF = 0;
    public static final int AUTHORITY_ON = 1;

    // 时间限制
    public static final int TIME_LIMIT_FOREVER = 0;
    public static final int DEADLINE_MAX_YEAR = 1;

    // 无感解锁距离范围
    public static final int NOFEELING_DISTANCE_CLOSE = 1;
    public static final int NOFEELING_DISTANCE_MIDDLE = 2;
    public static final int NOFEELING_DISTANCE_FAR = 3;

    // 无感解锁开关状态
    public static final int NOFEELING_STATE_TURN_OFF = 0;
    public static final int NOFEELING_STATE_TURN_ON = 1;

    // 默认时间数据
    public static final int[] DEFAULT_DEADLINE_DATA_RESID = {
            R.string.authority_manage_user_time_deadline_oneday, R.string.authority_manage_user_time_deadline_oneweek,
            R.string.authority_manage_user_time_deadline_onemonth, R.string.authority_manage_user_time_deadline_3months,
            R.string.authority_manage_user_time_deadline_oneyear};

    public static final String[] FIRST_SIM_REMIND_TIPS_PARAMS = {"TomTom", "30", "1"};

    /**
     * 蓝牙范围数据列表
     */
    public static final ArrayList<DistanceEntity> DISTANCE_LIST = new ArrayList<DistanceEntity>() {{
        // Range code 1 is paired with the close string resource.
        add(new DistanceEntity(NOFEELING_DISTANCE_CLOSE, R.string.digitalkey_setting_nofeeling_distance_close));
        // Range code 2 (MIDDLE) is labelled with the _far string resource, so this list offers two
        // choices, codes 1 and 2, and code 3 never appears in it.
        add(new DistanceEntity(NOFEELING_DISTANCE_MIDDLE, R.string.digitalkey_setting_nofeeling_distance_far));
    }};

    /**
     * 蓝牙范围数据列表
     */
    public static final ArrayList<DistanceEntity> DISTANCE_LIST_OVERSEA = new ArrayList<DistanceEntity>() {{
        // A single choice, range code 2, labelled with the default string resource.
        add(new DistanceEntity(NOFEELING_DISTANCE_MIDDLE, R.string.digitalkey_setting_nofeeling_distance_default));
    }};


    /**
     * 根据距离范围取显示文字，未匹配时为“远”
     */
    public static String getDistanceText(int distanceRange, ArrayList<DistanceEntity> distanceList) {
        // Starts from the far text so that a range absent from the list still yields a label.
        String result = LocaleUtils.getString(TBoxComponent.getCenterControlAction().getGlobleContext(), R.string.digitalkey_setting_nofeeling_distance_far);
        // The loop does not break, so if two entries share a range the later one's text wins. For
        // example, range 2 against DISTANCE_LIST gives that entry's text, while range 3 matches
        // nothing and keeps the far text.
        for (DistanceEntity distanceEntity : distanceList) {
            if (distanceRange == distanceEntity.getRange()) {
                result = LocaleUtils.getString(TBoxComponent.getCenterControlAction().getGlobleContext(), distanceEntity.getNameResId());
            }
        }
        return result;
    }

}
