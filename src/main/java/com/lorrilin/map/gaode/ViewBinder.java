/*
 * Holds resource ids in four nested holders, drawable, id, layout and string, each a final class
 * with a private constructor whose static final ints copy the same-named fields of R's matching
 * nested class, so callers write ViewBinder.id.tv_start and the like. Any id whose R field
 * disappears stops this class compiling.
 */
package com.lorrilin.map.gaode;

/**
 * Resource ids of the route search screen, read from the generated R under the names that screen
 * uses.
 */
public final class ViewBinder {

    /**
     * Never instantiated: only the nested holders' static fields are read, and none of them depend
     * on one another.
     */
    private ViewBinder() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int bg_3976ff_12_dp = R.drawable.bg_3976ff_12_dp;
        public static final int bg_white_board_999999_12dp = R.drawable.bg_white_board_999999_12dp;
    }

    public static final class id {

        private id() {
        }

        /**
         * tv_clear and tv_foot also appear in AppResources.Id; both copy the same R.id field, so
         * the two references always carry the same value.
         */
        public static final int bt_open = R.id.bt_open;
        public static final int cl_motor_info = R.id.cl_motor_info;
        /**
         * The _item entries pair with ones lacking the suffix, cl_motor_info with
         * cl_motor_info_item, tv_driving_tip with tv_driving_tip_item and so on; each pair is two
         * distinct view ids, not one id under two names.
         */
        public static final int cl_motor_info_item = R.id.cl_motor_info_item;
        public static final int iv_add_pass_point = R.id.iv_add_pass_point;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_exchange_des = R.id.iv_exchange_des;
        public static final int ll_collection = R.id.ll_collection;
        public static final int ll_company_or_school = R.id.ll_company_or_school;
        public static final int ll_empty_motor = R.id.ll_empty_motor;
        public static final int ll_home = R.id.ll_home;
        public static final int recyclerview_history = R.id.recyclerview_history;
        public static final int rl_navi_setting = R.id.rl_navi_setting;
        public static final int tv_bike = R.id.tv_bike;
        public static final int tv_car = R.id.tv_car;
        public static final int tv_car_number_empty = R.id.tv_car_number_empty;
        public static final int tv_car_number_empty_item = R.id.tv_car_number_empty_item;
        public static final int tv_clear = R.id.tv_clear;
        public static final int tv_des = R.id.tv_des;
        public static final int tv_driving_tip = R.id.tv_driving_tip;
        public static final int tv_driving_tip_item = R.id.tv_driving_tip_item;
        public static final int tv_foot = R.id.tv_foot;
        public static final int tv_motor = R.id.tv_motor;
        public static final int tv_motor_info = R.id.tv_motor_info;
        public static final int tv_motor_info_item = R.id.tv_motor_info_item;
        public static final int tv_start = R.id.tv_start;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_route_search = R.layout.activity_route_search;
        public static final int foot_clear_history = R.layout.foot_clear_history;
        public static final int item_address_history = R.layout.item_address_history;
    }

    public static final class string {

        private string() {
        }

        public static final int failed_to_get_location_information = R.string.failed_to_get_location_information;
        public static final int motor_nav_open_tip = R.string.motor_nav_open_tip;
        public static final int motorcycle_navi = R.string.motorcycle_navi;
        /**
         * Also in AppResources.AppStrings, copied from the same R field, so both give the same id.
         */
        public static final int start_can_not_equals_end = R.string.start_can_not_equals_end;
    }
}
