/*
 * Collects static final int resource ids into nested holder classes grouped by resource type, each
 * field assigned straight from the same-named field of R's matching nested class. No holder has
 * any behaviour: the outer class and every nested class have private constructors, and values are
 * only read as static fields, for example AppResources.AppDrawables.navi_end. Several holders
 * overlap, so one resource can be reachable under two holders with the same value, while one name
 * can denote different resources in different type holders. Any entry whose resource is renamed or
 * removed stops compiling here, so the build reports the stale name before a caller can use it.
 */
package com.lorrilin.map.gaode;

/**
 * Resource ids of the map module, read from the generated R. The nested holders are the names the
 * map screens, adapters and views use for R's classes.
 */
public final class AppResources {

    /**
     * The private constructor means the outer class is never instantiated, and being final it is
     * never subclassed; it serves only as a namespace for the nested holders, none of which depend
     * on each other.
     */
    private AppResources() {
    }

    /** Drawables of the map screens. */
    public static final class AppDrawables {

        /**
         * Each holder is its own class, so Java initializes it separately on its first active use;
         * reading a field here does not initialize any other holder.
         */
        private AppDrawables() {
        }

        /**
         * Every entry is a plain copy of an int id: no lookup, decoding or resource loading
         * happens here, so a caller still has to go through the app's resources to turn the id
         * into a drawable.
         */
        public static final int bg_f6f6f6_10dp = R.drawable.bg_f6f6f6_10dp;
        public static final int bg_white_board_3976ff_10dp = R.drawable.bg_white_board_3976ff_10dp;
        public static final int circle_blue = R.drawable.circle_blue;
        public static final int circle_red = R.drawable.circle_red;
        public static final int circle_yellow = R.drawable.circle_yellow;
        public static final int cur_location = R.drawable.cur_location;
        public static final int ic_motorcycle = R.drawable.ic_motorcycle;
        public static final int ic_nav_driving_motor = R.drawable.ic_nav_driving_motor;
        public static final int icon_gps_point = R.drawable.icon_gps_point;
        public static final int record_dest = R.drawable.record_dest;
        public static final int record_start = R.drawable.record_start;
        public static final int sq_icon_back = R.drawable.sq_icon_back;
        public static final int start_location = R.drawable.start_location;
        public static final int ic_lane_special_on = R.drawable.ic_lane_special_on;
        /**
         * The landback entries cover 0 to 9 and then a to l, twenty-two ids in all; nothing here
         * maps a number or letter to an entry, so any such mapping lives with the caller and must
         * stay within this set.
         */
        public static final int landback_0 = R.drawable.landback_0;
        public static final int landback_1 = R.drawable.landback_1;
        public static final int landback_2 = R.drawable.landback_2;
        public static final int landback_3 = R.drawable.landback_3;
        public static final int landback_4 = R.drawable.landback_4;
        public static final int landback_5 = R.drawable.landback_5;
        public static final int landback_6 = R.drawable.landback_6;
        public static final int landback_7 = R.drawable.landback_7;
        public static final int landback_8 = R.drawable.landback_8;
        public static final int landback_9 = R.drawable.landback_9;
        public static final int landback_a = R.drawable.landback_a;
        public static final int landback_b = R.drawable.landback_b;
        public static final int landback_c = R.drawable.landback_c;
        public static final int landback_d = R.drawable.landback_d;
        public static final int landback_e = R.drawable.landback_e;
        public static final int landback_f = R.drawable.landback_f;
        public static final int landback_g = R.drawable.landback_g;
        public static final int landback_h = R.drawable.landback_h;
        public static final int landback_i = R.drawable.landback_i;
        public static final int landback_j = R.drawable.landback_j;
        public static final int landback_k = R.drawable.landback_k;
        public static final int landback_l = R.drawable.landback_l;
        /**
         * The thirty-two landfront entries are not a continuous run: their suffixes skip values
         * (20 and 21 but no 2, a0 and a8 but nothing between), so code that builds one of these
         * names must not assume its neighbours exist.
         */
        public static final int landfront_0 = R.drawable.landfront_0;
        public static final int landfront_1 = R.drawable.landfront_1;
        public static final int landfront_20 = R.drawable.landfront_20;
        public static final int landfront_21 = R.drawable.landfront_21;
        public static final int landfront_3 = R.drawable.landfront_3;
        public static final int landfront_40 = R.drawable.landfront_40;
        public static final int landfront_43 = R.drawable.landfront_43;
        public static final int landfront_5 = R.drawable.landfront_5;
        public static final int landfront_61 = R.drawable.landfront_61;
        public static final int landfront_63 = R.drawable.landfront_63;
        public static final int landfront_70 = R.drawable.landfront_70;
        public static final int landfront_71 = R.drawable.landfront_71;
        public static final int landfront_73 = R.drawable.landfront_73;
        public static final int landfront_8 = R.drawable.landfront_8;
        public static final int landfront_90 = R.drawable.landfront_90;
        public static final int landfront_95 = R.drawable.landfront_95;
        public static final int landfront_a0 = R.drawable.landfront_a0;
        public static final int landfront_a8 = R.drawable.landfront_a8;
        public static final int landfront_b1 = R.drawable.landfront_b1;
        public static final int landfront_b5 = R.drawable.landfront_b5;
        public static final int landfront_c3 = R.drawable.landfront_c3;
        public static final int landfront_c8 = R.drawable.landfront_c8;
        public static final int landfront_d = R.drawable.landfront_d;
        public static final int landfront_e1 = R.drawable.landfront_e1;
        public static final int landfront_e5 = R.drawable.landfront_e5;
        public static final int landfront_f0 = R.drawable.landfront_f0;
        public static final int landfront_f1 = R.drawable.landfront_f1;
        public static final int landfront_f5 = R.drawable.landfront_f5;
        public static final int landfront_j1 = R.drawable.landfront_j1;
        public static final int landfront_j8 = R.drawable.landfront_j8;
        public static final int landfront_kk = R.drawable.landfront_kk;
        public static final int landfront_ll = R.drawable.landfront_ll;
        /**
         * This lane_bg is a drawable id; ColorRes2 has a colour entry of the same name that is a
         * different resource with its own id, so the two are not interchangeable.
         */
        public static final int lane_bg = R.drawable.lane_bg;
        public static final int lane_over_bg_left = R.drawable.lane_over_bg_left;
        public static final int lane_over_bg_right = R.drawable.lane_over_bg_right;
        public static final int navi_arrow_divider = R.drawable.navi_arrow_divider;
        public static final int navi_arrow_leftline = R.drawable.navi_arrow_leftline;
        public static final int amap_navi_vector3d_arrow_in = R.drawable.amap_navi_vector3d_arrow_in;
        public static final int bg_navi_time_black_8px = R.drawable.bg_navi_time_black_8px;
        public static final int bg_white_8px = R.drawable.bg_white_8px;
        /**
         * icon_gps_normal and icon_gps_weak each have a ping_pong twin; the twins are separate
         * resources with their own ids, so editing or removing one leaves its pair unchanged, and
         * each must stay in R for this holder to compile.
         */
        public static final int icon_gps_normal = R.drawable.icon_gps_normal;
        public static final int icon_gps_normal_ping_pong = R.drawable.icon_gps_normal_ping_pong;
        public static final int icon_gps_weak = R.drawable.icon_gps_weak;
        public static final int icon_gps_weak_ping_pong = R.drawable.icon_gps_weak_ping_pong;
        public static final int icon_navi_car_circle = R.drawable.icon_navi_car_circle;
        public static final int img_navi_image_placeholder = R.drawable.img_navi_image_placeholder;
        public static final int img_navi_show_turn_normal = R.drawable.img_navi_show_turn_normal;
        public static final int navi_bg = R.drawable.navi_bg;
        public static final int navi_center = R.drawable.navi_center;
        public static final int navi_direction = R.drawable.navi_direction;
        public static final int navi_end = R.drawable.navi_end;
        public static final int navi_start = R.drawable.navi_start;
    }

    /** Drawables, under the name some screens use. */
    public static final class drawable {

        /**
         * This holder's lower-case name matches R's own nested class, so a file that imports both
         * must qualify one of them; none of its ids are repeated in AppDrawables.
         */
        private drawable() {
        }

        public static final int img_layer_placeholder = R.drawable.img_layer_placeholder;
        public static final int img_layer_placeholder_fail = R.drawable.img_layer_placeholder_fail;
        public static final int warning_divider = R.drawable.warning_divider;
        public static final int location = R.drawable.location;
        public static final int ic_warning_mark_selected = R.drawable.ic_warning_mark_selected;
    }

    /** View ids of the map screens. */
    public static final class Id {

        /**
         * Id and the lower-case id below are distinct nested classes whose names differ only in
         * case, so each reference must use the exact spelling; they share the title entry but
         * otherwise hold different ids.
         */
        private Id() {
        }

        public static final int cv_merge_record_index = R.id.cv_merge_record_index;
        public static final int cv_merge_record_info = R.id.cv_merge_record_info;
        public static final int et_address_input = R.id.et_address_input;
        public static final int item_navi_path_all_length = R.id.item_navi_path_all_length;
        public static final int item_navi_path_all_time = R.id.item_navi_path_all_time;
        public static final int item_navi_path_labels = R.id.item_navi_path_labels;
        public static final int iv_address_icon = R.id.iv_address_icon;
        public static final int iv_delete = R.id.iv_delete;
        public static final int iv_delete_company_or_school = R.id.iv_delete_company_or_school;
        public static final int iv_delete_home = R.id.iv_delete_home;
        public static final int iv_to_map_input = R.id.iv_to_map_input;
        public static final int ll_item = R.id.ll_item;
        public static final int main = R.id.main;
        /**
         * recyclerview here and recycler_view in the lower-case id holder are two different view
         * ids; using the wrong one makes findViewById return null when the inflated layout has no
         * view with that id.
         */
        public static final int recyclerview = R.id.recyclerview;
        public static final int rl_company_or_school = R.id.rl_company_or_school;
        public static final int rl_home = R.id.rl_home;
        /**
         * The lower-case id holder also has title; both read R.id.title, so Id.title and id.title
         * are always equal.
         */
        public static final int title = R.id.title;
        public static final int top_bar = R.id.top_bar;
        public static final int tv_add_pass_point = R.id.tv_add_pass_point;
        public static final int tv_address = R.id.tv_address;
        public static final int tv_clear = R.id.tv_clear;
        public static final int tv_company_or_school_address = R.id.tv_company_or_school_address;
        public static final int tv_company_or_school_name = R.id.tv_company_or_school_name;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_distance = R.id.tv_distance;
        public static final int tv_foot = R.id.tv_foot;
        public static final int tv_home_address = R.id.tv_home_address;
        public static final int tv_home_name = R.id.tv_home_name;
        public static final int tv_merge_record_index = R.id.tv_merge_record_index;
        public static final int tv_merge_record_info = R.id.tv_merge_record_info;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_time = R.id.tv_time;
        public static final int v_point = R.id.v_point;
        /**
         * The server area and fee station rows each have name, mile and unit entries, but the unit
         * ids differ in form, tv_server_area_mile_unit against tv_fee_station_unit, so code
         * handling both rows cannot derive one name from the other.
         */
        public static final int view_server_area = R.id.view_server_area;
        public static final int view_fee_station = R.id.view_fee_station;
        public static final int tv_server_area_name = R.id.tv_server_area_name;
        public static final int tv_server_area_mile = R.id.tv_server_area_mile;
        public static final int tv_server_area_mile_unit = R.id.tv_server_area_mile_unit;
        public static final int tv_fee_station_name = R.id.tv_fee_station_name;
        public static final int tv_fee_station_mile = R.id.tv_fee_station_mile;
        public static final int tv_fee_station_unit = R.id.tv_fee_station_unit;
        /**
         * These field names copy their R field names exactly, mixed case included, the pattern
         * used throughout this class; renaming a resource means changing both sides of the line.
         */
        public static final int navi_sdk_apiTmcBarView = R.id.navi_sdk_apiTmcBarView;
        public static final int navi_sdk_apiTmcBarCar = R.id.navi_sdk_apiTmcBarCar;
        public static final int navi_sdk_tmc_bar_txt = R.id.navi_sdk_tmc_bar_txt;
        public static final int cross_iv = R.id.cross_iv;
        public static final int custom_navi_info_crossView = R.id.custom_navi_info_crossView;
        public static final int custom_navi_info_driveWayView = R.id.custom_navi_info_driveWayView;
        public static final int custom_navi_info_driveWayView_extra = R.id.custom_navi_info_driveWayView_extra;
        public static final int icon_next_turn_tip = R.id.icon_next_turn_tip;
        public static final int iv_gps_weak = R.id.iv_gps_weak;
        public static final int ll_gps_weak = R.id.ll_gps_weak;
        public static final int ll_mile_and_time = R.id.ll_mile_and_time;
        /**
         * map is one of several container ids used by the navigation layouts; its value depends
         * only on R.id.map and is unrelated to the amapview entry in the lower-case id holder.
         */
        public static final int map = R.id.map;
        public static final int overlay_container = R.id.overlay_container;
        public static final int projection_navi_view = R.id.projection_navi_view;
        public static final int rl_image = R.id.rl_image;
        public static final int text_next_road_distance = R.id.text_next_road_distance;
        public static final int text_next_road_distance_unit = R.id.text_next_road_distance_unit;
        public static final int text_next_road_name = R.id.text_next_road_name;
        public static final int traffic_bar = R.id.traffic_bar;
        public static final int tv_enter = R.id.tv_enter;
        public static final int tv_mile_and_time = R.id.tv_mile_and_time;
        public static final int view_projection_container = R.id.view_projection_container;
    }

    /** View ids, under the name some screens use. */
    public static final class id {

        private id() {
        }

        public static final int recycler_view = R.id.recycler_view;
        public static final int title = R.id.title;
        public static final int amapview = R.id.amapview;
        public static final int img_preview = R.id.img_preview;
        public static final int img_cardview = R.id.img_cardview;
    }

    /** Layouts of the map screens. */
    public static final class Layout2 {

        /**
         * Layout2 holds most layouts, while Layout below holds one and the lower-case layout
         * holder two more; no layout id appears in more than one of them.
         */
        private Layout2() {
        }

        public static final int activity_collection = R.layout.activity_collection;
        public static final int footer_view_add_frequent_place = R.layout.footer_view_add_frequent_place;
        public static final int item_frequent_place_list = R.layout.item_frequent_place_list;
        public static final int layout_map_merge_record_index = R.layout.layout_map_merge_record_index;
        public static final int layout_map_merge_record_info = R.layout.layout_map_merge_record_info;
        public static final int layout_track_point_left = R.layout.layout_track_point_left;
        public static final int layout_track_point_right = R.layout.layout_track_point_right;
        public static final int location_info_window = R.layout.location_info_window;
        public static final int marker_track_left = R.layout.marker_track_left;
        /**
         * The fragment_projection_layout entries are six variants (plain, circle, horizontal_big,
         * ping_pong, vertical, vertical_big); each is its own layout, and no mapping from a mode
         * to one of them exists here.
         */
        public static final int fragment_projection_layout = R.layout.fragment_projection_layout;
        public static final int fragment_projection_layout_circle = R.layout.fragment_projection_layout_circle;
        public static final int fragment_projection_layout_horizontal_big = R.layout.fragment_projection_layout_horizontal_big;
        public static final int fragment_projection_layout_ping_pong = R.layout.fragment_projection_layout_ping_pong;
        public static final int fragment_projection_layout_vertical = R.layout.fragment_projection_layout_vertical;
        public static final int fragment_projection_layout_vertical_big = R.layout.fragment_projection_layout_vertical_big;
        /**
         * The layout_projection entries form a grid: each of rect, circle, ping_pong, vertical and
         * vertical_big has a base layout plus large_lane, large_pointer, simple and simplest
         * variants, twenty-five ids in all, though they are not listed in grid order.
         */
        public static final int layout_projection_rect = R.layout.layout_projection_rect;
        public static final int layout_projection_circle = R.layout.layout_projection_circle;
        public static final int layout_projection_circle_large_lane = R.layout.layout_projection_circle_large_lane;
        public static final int layout_projection_circle_large_pointer = R.layout.layout_projection_circle_large_pointer;
        public static final int layout_projection_circle_simple = R.layout.layout_projection_circle_simple;
        public static final int layout_projection_circle_simplest = R.layout.layout_projection_circle_simplest;
        public static final int layout_projection_ping_pong = R.layout.layout_projection_ping_pong;
        public static final int layout_projection_ping_pong_large_lane = R.layout.layout_projection_ping_pong_large_lane;
        public static final int layout_projection_ping_pong_large_pointer = R.layout.layout_projection_ping_pong_large_pointer;
        public static final int layout_projection_ping_pong_simple = R.layout.layout_projection_ping_pong_simple;
        public static final int layout_projection_ping_pong_simplest = R.layout.layout_projection_ping_pong_simplest;
        public static final int layout_projection_rect_large_lane = R.layout.layout_projection_rect_large_lane;
        public static final int layout_projection_rect_large_pointer = R.layout.layout_projection_rect_large_pointer;
        public static final int layout_projection_rect_simple = R.layout.layout_projection_rect_simple;
        public static final int layout_projection_rect_simplest = R.layout.layout_projection_rect_simplest;
        public static final int layout_projection_vertical = R.layout.layout_projection_vertical;
        public static final int layout_projection_vertical_big = R.layout.layout_projection_vertical_big;
        public static final int layout_projection_vertical_big_large_lane = R.layout.layout_projection_vertical_big_large_lane;
        public static final int layout_projection_vertical_big_large_pointer = R.layout.layout_projection_vertical_big_large_pointer;
        public static final int layout_projection_vertical_big_simple = R.layout.layout_projection_vertical_big_simple;
        public static final int layout_projection_vertical_big_simplest = R.layout.layout_projection_vertical_big_simplest;
        public static final int layout_projection_vertical_large_lane = R.layout.layout_projection_vertical_large_lane;
        public static final int layout_projection_vertical_large_pointer = R.layout.layout_projection_vertical_large_pointer;
        public static final int layout_projection_vertical_simple = R.layout.layout_projection_vertical_simple;
        public static final int layout_projection_vertical_simplest = R.layout.layout_projection_vertical_simplest;
        /**
         * The tai_lin entries repeat the vertical_big set of five under that prefix; they are
         * separate layouts with their own ids, not aliases of the layout_projection_vertical_big
         * ones.
         */
        public static final int tai_lin_layout_projection_vertical_big = R.layout.tai_lin_layout_projection_vertical_big;
        public static final int tai_lin_layout_projection_vertical_big_large_lane = R.layout.tai_lin_layout_projection_vertical_big_large_lane;
        public static final int tai_lin_layout_projection_vertical_big_large_pointer = R.layout.tai_lin_layout_projection_vertical_big_large_pointer;
        public static final int tai_lin_layout_projection_vertical_big_simple = R.layout.tai_lin_layout_projection_vertical_big_simple;
        public static final int tai_lin_layout_projection_vertical_big_simplest = R.layout.tai_lin_layout_projection_vertical_big_simplest;
        /**
         * The tl_ entries give rect in two sizes, 7_horizontal and horizontal_480p, each with
         * base, large_lane, large_pointer, simple and simplest, ten ids in all; the variant sits
         * between rect and the size suffix.
         */
        public static final int tl_layout_projection_rect_7_horizontal = R.layout.tl_layout_projection_rect_7_horizontal;
        public static final int tl_layout_projection_rect_horizontal_480p = R.layout.tl_layout_projection_rect_horizontal_480p;
        public static final int tl_layout_projection_rect_large_lane_7_horizontal = R.layout.tl_layout_projection_rect_large_lane_7_horizontal;
        public static final int tl_layout_projection_rect_large_lane_horizontal_480p = R.layout.tl_layout_projection_rect_large_lane_horizontal_480p;
        public static final int tl_layout_projection_rect_large_pointer_7_horizontal = R.layout.tl_layout_projection_rect_large_pointer_7_horizontal;
        public static final int tl_layout_projection_rect_large_pointer_horizontal_480p = R.layout.tl_layout_projection_rect_large_pointer_horizontal_480p;
        public static final int tl_layout_projection_rect_simple_7_horizontal = R.layout.tl_layout_projection_rect_simple_7_horizontal;
        public static final int tl_layout_projection_rect_simple_horizontal_480p = R.layout.tl_layout_projection_rect_simple_horizontal_480p;
        public static final int tl_layout_projection_rect_simplest_7_horizontal = R.layout.tl_layout_projection_rect_simplest_7_horizontal;
        public static final int tl_layout_projection_rect_simplest_horizontal_480p = R.layout.tl_layout_projection_rect_simplest_horizontal_480p;
    }

    /** Layouts, under the name the map activity uses. */
    public static final class Layout {

        private Layout() {
        }

        public static final int activity_map_gaode = R.layout.activity_map_gaode;
    }

    /** Strings of the map screens. */
    public static final class AppStrings {

        private AppStrings() {
        }

        /**
         * These are string resource ids, not text: a method taking an int resource id, such as
         * TextView.setText(int), resolves one through the resources, so the text follows the
         * current configuration and locale.
         */
        public static final int choice_share_application = R.string.choice_share_application;
        public static final int from_me = R.string.from_me;
        public static final int i_know = R.string.i_know;
        public static final int input_destination = R.string.input_destination;
        public static final int input_location = R.string.input_location;
        public static final int input_start_point = R.string.input_start_point;
        public static final int km = R.string.km;
        public static final int m = R.string.m;
        public static final int my_collection = R.string.my_collection;
        public static final int my_location = R.string.my_location;
        /**
         * The lower-case string holder has network_error too; both read R.string.network_error and
         * so always hold the same id.
         */
        public static final int network_error = R.string.network_error;
        public static final int number_max = R.string.number_max;
        public static final int route_collect_delete_success = R.string.route_collect_delete_success;
        public static final int route_collect_success = R.string.route_collect_success;
        public static final int route_collect_tip_content = R.string.route_collect_tip_content;
        /**
         * ViewBinder.string also has start_can_not_equals_end; both copy the same R field, so
         * either reference yields the same id.
         */
        public static final int start_can_not_equals_end = R.string.start_can_not_equals_end;
        public static final int to_setting = R.string.to_setting;
        public static final int result_not_found = R.string.result_not_found;
        public static final int kilometre_unit = R.string.kilometre_unit;
        public static final int metre_unit = R.string.metre_unit;
        public static final int navi_now = R.string.navi_now;
    }

    /** Strings, under the name some screens use. */
    public static final class string {

        private string() {
        }

        /**
         * float_format is only an id; to format a number the caller must fetch the string and
         * supply the arguments, and the number and kind of placeholders are set by the resource,
         * not here.
         */
        public static final int float_format = R.string.float_format;
        public static final int loading = R.string.loading;
        public static final int network_error = R.string.network_error;
        public static final int ride_record_merge_marker = R.string.ride_record_merge_marker;
        public static final int navi_distance_too_long = R.string.navi_distance_too_long;
        public static final int warning_image_uploading = R.string.warning_image_uploading;
    }

    /** Dimensions of the map screens. */
    public static final class AppDimens {

        private AppDimens() {
        }

        /**
         * Dimension ids carry no size themselves; a caller converts one to pixels through the
         * resources, which applies the screen density in effect at that moment.
         */
        public static final int font_toolbar_title = R.dimen.font_toolbar_title;
        public static final int home_map_height_y = R.dimen.home_map_height_y;
        public static final int map_pop_window_offset_y = R.dimen.map_pop_window_offset_y;
        /**
         * The sqdp names are used as they stand; the actual size is whatever the dimension
         * resource defines, whatever the suffix reads.
         */
        public static final int sqdp_20 = R.dimen.sqdp_20;
        public static final int sqdp_3 = R.dimen.sqdp_3;
        public static final int sqdp_6 = R.dimen.sqdp_6;
        public static final int sqdp_90 = R.dimen.sqdp_90;
    }

    /** Colours of the map screens. */
    public static final class ColorRes {

        private ColorRes() {
        }

        /**
         * These are colour resource ids, not ARGB values: passing one directly where a colour int
         * is expected, such as setTextColor(int), paints with the id's bits, so it must be
         * resolved first.
         */
        public static final int route_select_text_color = R.color.route_select_text_color;
        public static final int route_unselect_text_color = R.color.route_unselect_text_color;
    }

    /** Colours, under the name some views use. */
    public static final class ColorRes2 {

        private ColorRes2() {
        }

        /**
         * ColorRes and ColorRes2 hold disjoint entries; black, textColor, yellow and lane_bg exist
         * only here.
         */
        public static final int black = R.color.black;
        public static final int textColor = R.color.textColor;
        public static final int yellow = R.color.yellow;
        /**
         * Colour lane_bg, a different resource and id from AppDrawables.lane_bg despite the shared
         * name.
         */
        public static final int lane_bg = R.color.lane_bg;
    }

    /** Styles of the map screens. */
    public static final class AppStyles {

        private AppStyles() {
        }

        /**
         * Resource names containing dots appear in R with underscores, so this reads the style
         * through R.style and the module's R must expose it; it is passed on as an int theme id
         * like every other entry.
         */
        public static final int Base_Theme_AppCompat_Dialog = R.style.Base_Theme_AppCompat_Dialog;
    }

    /** Attributes of the navigation views (traffic bar, text with sized drawables). */
    public static final class StyleableResources {

        private StyleableResources() {
        }

        /**
         * custom_traffic_bar is an int array of attribute ids, the same array object as R's field
         * since only the reference is assigned; it is the array handed to obtainStyledAttributes
         * to build a TypedArray.
         */
        public static final int[] custom_traffic_bar = R.styleable.custom_traffic_bar;
        /**
         * custom_traffic_bar_bar_layout is not an attribute id but an index into the
         * custom_traffic_bar array, valid only against a TypedArray built from that array; against
         * one built from another array it would read a different attribute.
         */
        public static final int custom_traffic_bar_bar_layout = R.styleable.custom_traffic_bar_bar_layout;
        /**
         * TextViewDrawable is likewise the attribute array; the four width entries, four height
         * entries and isAliganCenter below are indexes into it, one per attribute.
         */
        public static final int[] TextViewDrawable = R.styleable.TextViewDrawable;
        /**
         * Widths and heights come per side, left, top, right and bottom, in the same order for
         * both; each is a separate index, so reading a side's width never yields its height.
         */
        public static final int TextViewDrawable_drawableLeftWidth = R.styleable.TextViewDrawable_drawableLeftWidth;
        public static final int TextViewDrawable_drawableTopWidth = R.styleable.TextViewDrawable_drawableTopWidth;
        public static final int TextViewDrawable_drawableRightWidth = R.styleable.TextViewDrawable_drawableRightWidth;
        public static final int TextViewDrawable_drawableBottomWidth = R.styleable.TextViewDrawable_drawableBottomWidth;
        public static final int TextViewDrawable_drawableLeftHeight = R.styleable.TextViewDrawable_drawableLeftHeight;
        public static final int TextViewDrawable_drawableTopHeight = R.styleable.TextViewDrawable_drawableTopHeight;
        public static final int TextViewDrawable_drawableRightHeight = R.styleable.TextViewDrawable_drawableRightHeight;
        public static final int TextViewDrawable_drawableBottomHeight = R.styleable.TextViewDrawable_drawableBottomHeight;
        /**
         * isAliganCenter keeps R's spelling; renaming the field here changes only this Java name,
         * and the right side must still name R's field exactly.
         */
        public static final int TextViewDrawable_isAliganCenter = R.styleable.TextViewDrawable_isAliganCenter;
    }

    /** Layouts of the security-warning map. */
    public static final class layout {

        private layout() {
        }

        /**
         * These two security-warning layouts are reachable only through this holder; neither is
         * repeated under Layout or Layout2.
         */
        public static final int activity_security_warning_map = R.layout.activity_security_warning_map;
        public static final int marker_security_warning_location_info = R.layout.marker_security_warning_location_info;
    }
}
