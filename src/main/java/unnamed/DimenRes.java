/*
 * Groups resource ids into nested holders named like R's own sections (string, color, dimen,
 * drawable, id, integer, layout), plus a StringRes holder that repeats three strings. Every holder
 * is a static class with a private constructor, so none is ever created. Each field only holds the
 * id that R gives it, so renaming or deleting a resource breaks compilation here first. Two
 * constants may share one id, as StringRes.cancel and string.cancel do.
 */
package unnamed;

/**
 * Resource ids under the names the screens use; each field is read from the generated R.
 */
public final class DimenRes {

    /**
     * Private, so the outer class is never instantiated; it only scopes the nested holders.
     */
    private DimenRes() {
    }

    /**
     * A second holder for three strings; each reads the same R field as its twin in string, so the
     * two always carry equal ids.
     */
    public static final class StringRes {

        private StringRes() {
        }

        /**
         * Same id as string.cancel.
         */
        public static final int cancel = R.string.cancel;
        /**
         * This one has no twin in string; network_error there is a different resource.
         */
        public static final int flex_screen_network_error_tip = R.string.flex_screen_network_error_tip;
        /**
         * Same id as string.flex_screen_retry.
         */
        public static final int flex_screen_retry = R.string.flex_screen_retry;
    }

    /**
     * The lowercase name matches R's own section, so DimenRes.color.white reads the same as
     * R.color.white. These are color resource ids, not ARGB values, and must be resolved through
     * Resources before being used as a color.
     */
    public static final class color {

        private color() {
        }

        public static final int divider_color = R.color.divider_color;
        public static final int pageColorWhite = R.color.pageColorWhite;
        public static final int textAssistColor = R.color.textAssistColor;
        public static final int textColor = R.color.textColor;
        public static final int viewBackgroundColor = R.color.viewBackgroundColor;
        public static final int white = R.color.white;
    }

    /**
     * Ids of dimension resources, not sizes. Pixel values must be read through Resources before
     * any layout math uses them.
     */
    public static final class dimen {

        private dimen() {
        }

        public static final int flex_grid_color_space = R.dimen.flex_grid_color_space;
        public static final int flex_grid_space = R.dimen.flex_grid_space;
        public static final int flex_right_menu_width = R.dimen.flex_right_menu_width;
        /**
         * The name is R's own; the pixel value is whatever the resource defines, not fixed by this
         * constant.
         */
        public static final int sqdp_1 = R.dimen.sqdp_1;
    }

    /**
     * Drawable resource ids, to be resolved through Resources or a view's setter that takes an id.
     */
    public static final class drawable {

        private drawable() {
        }

        public static final int flex_action_anim_selector = R.drawable.flex_action_anim_selector;
        public static final int flex_action_anim_selector_home = R.drawable.flex_action_anim_selector_home;
        public static final int flex_action_graf_selector = R.drawable.flex_action_graf_selector;
        public static final int flex_action_text_selector = R.drawable.flex_action_text_selector;
        public static final int flex_ic_menu_more = R.drawable.flex_ic_menu_more;
        /**
         * The spelling must match the resource name in R exactly; changing it here alone would not
         * compile.
         */
        public static final int flex_scene_defalut = R.drawable.flex_scene_defalut;
    }

    /**
     * View ids. They compile as long as any layout declares them, so a lookup can still find
     * nothing if the inflated layout is a different one.
     */
    public static final class id {

        private id() {
        }

        public static final int bt_action_create = R.id.bt_action_create;
        public static final int bt_ble_connect = R.id.bt_ble_connect;
        public static final int bt_save = R.id.bt_save;
        public static final int btn_del = R.id.btn_del;
        public static final int btn_edit = R.id.btn_edit;
        public static final int cb_display = R.id.cb_display;
        public static final int cl_scene_switch = R.id.cl_scene_switch;
        public static final int ib_close = R.id.ib_close;
        public static final int iv_action_icon = R.id.iv_action_icon;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_mark = R.id.iv_mark;
        public static final int iv_step_second = R.id.iv_step_second;
        public static final int ll_key_num = R.id.ll_key_num;
        public static final int ll_scene_desc = R.id.ll_scene_desc;
        public static final int ll_scene_name = R.id.ll_scene_name;
        public static final int pb_loading = R.id.pb_loading;
        public static final int rb_create = R.id.rb_create;
        public static final int rb_default = R.id.rb_default;
        public static final int recycler_view = R.id.recycler_view;
        public static final int recycler_view_detail = R.id.recycler_view_detail;
        public static final int rg_group = R.id.rg_group;
        public static final int rl_action_cate = R.id.rl_action_cate;
        public static final int rl_action_detail = R.id.rl_action_detail;
        /**
         * The numbered ids run from 1 to 4 in both the long and short sets, and in both the rl_
         * and tv_ families. Code that picks them by number must stay in that range, and a fifth
         * key would need entries in all four groups.
         */
        public static final int rl_key_long_1 = R.id.rl_key_long_1;
        public static final int rl_key_long_2 = R.id.rl_key_long_2;
        public static final int rl_key_long_3 = R.id.rl_key_long_3;
        public static final int rl_key_long_4 = R.id.rl_key_long_4;
        public static final int rl_key_short_1 = R.id.rl_key_short_1;
        public static final int rl_key_short_2 = R.id.rl_key_short_2;
        public static final int rl_key_short_3 = R.id.rl_key_short_3;
        public static final int rl_key_short_4 = R.id.rl_key_short_4;
        public static final int rl_new_action = R.id.rl_new_action;
        public static final int rv_list = R.id.rv_list;
        public static final int sc_root = R.id.sc_root;
        public static final int tab_layout = R.id.tab_layout;
        public static final int tv_action_tip = R.id.tv_action_tip;
        public static final int tv_action_title = R.id.tv_action_title;
        public static final int tv_create_on = R.id.tv_create_on;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_key_long_1 = R.id.tv_key_long_1;
        public static final int tv_key_long_2 = R.id.tv_key_long_2;
        public static final int tv_key_long_3 = R.id.tv_key_long_3;
        public static final int tv_key_long_4 = R.id.tv_key_long_4;
        public static final int tv_key_short_1 = R.id.tv_key_short_1;
        public static final int tv_key_short_2 = R.id.tv_key_short_2;
        public static final int tv_key_short_3 = R.id.tv_key_short_3;
        public static final int tv_key_short_4 = R.id.tv_key_short_4;
        public static final int tv_line_first = R.id.tv_line_first;
        public static final int tv_line_second = R.id.tv_line_second;
        public static final int tv_load = R.id.tv_load;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_not_use = R.id.tv_not_use;
        public static final int tv_pair_long_restore = R.id.tv_pair_long_restore;
        public static final int tv_pair_short_restore = R.id.tv_pair_short_restore;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_scene = R.id.tv_scene;
        public static final int tv_subtitle = R.id.tv_subtitle;
        public static final int tv_tab = R.id.tv_tab;
        public static final int tv_text = R.id.tv_text;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_warning = R.id.tv_warning;
        public static final int view_pager = R.id.view_pager;
    }

    /**
     * An integer resource id; the number itself comes from Resources.getInteger.
     */
    public static final class integer {

        private integer() {
        }

        public static final int pick_text_size = R.integer.pick_text_size;
    }

    /**
     * Layout resource ids. Each must name a layout file that R knows, or this class fails to
     * compile.
     */
    public static final class layout {

        private layout() {
        }

        public static final int flex_activity_action_create = R.layout.flex_activity_action_create;
        public static final int flex_activity_custom_action_create = R.layout.flex_activity_custom_action_create;
        public static final int flex_activity_key_pair = R.layout.flex_activity_key_pair;
        public static final int flex_activity_scene_create = R.layout.flex_activity_scene_create;
        public static final int flex_activity_scene_detail = R.layout.flex_activity_scene_detail;
        public static final int flex_activity_scene_switch = R.layout.flex_activity_scene_switch;
        public static final int flex_adapter_action_item = R.layout.flex_adapter_action_item;
        public static final int flex_adapter_image_tab = R.layout.flex_adapter_image_tab;
        public static final int flex_adapter_key_action_item = R.layout.flex_adapter_key_action_item;
        public static final int flex_adapter_key_setting_section = R.layout.flex_adapter_key_setting_section;
        public static final int flex_adapter_scene_item = R.layout.flex_adapter_scene_item;
        public static final int flex_dialog_action_show = R.layout.flex_dialog_action_show;
        public static final int flex_fragment_anim_square = R.layout.flex_fragment_anim_square;
        public static final int flex_fragment_tab_anim = R.layout.flex_fragment_tab_anim;
        public static final int flex_fragment_tab_image = R.layout.flex_fragment_tab_image;
        public static final int flex_layout_action_item = R.layout.flex_layout_action_item;
        public static final int flex_layout_action_section_item = R.layout.flex_layout_action_section_item;
        public static final int flex_layout_data_empty_image = R.layout.flex_layout_data_empty_image;
        public static final int flex_layout_scene_new_item = R.layout.flex_layout_scene_new_item;
        public static final int flex_layout_tab_scene = R.layout.flex_layout_tab_scene;
        public static final int flex_layout_tab_text = R.layout.flex_layout_tab_text;
    }

    /**
     * String resource ids; the text comes from Resources or Context.getString.
     */
    public static final class string {

        private string() {
        }

        /**
         * Same id as StringRes.cancel.
         */
        public static final int cancel = R.string.cancel;
        public static final int flex_animation = R.string.flex_animation;
        public static final int flex_animation_square = R.string.flex_animation_square;
        public static final int flex_are_you_sure_to_delete = R.string.flex_are_you_sure_to_delete;
        public static final int flex_ble_connect = R.string.flex_ble_connect;
        public static final int flex_ble_connected = R.string.flex_ble_connected;
        public static final int flex_connect_ble_screen = R.string.flex_connect_ble_screen;
        /**
         * The trailing underscore is part of the resource name as R spells it.
         */
        public static final int flex_created_on_ = R.string.flex_created_on_;
        public static final int flex_del_scene = R.string.flex_del_scene;
        public static final int flex_exit = R.string.flex_exit;
        public static final int flex_how_keys = R.string.flex_how_keys;
        public static final int flex_image = R.string.flex_image;
        public static final int flex_input_key_position_name = R.string.flex_input_key_position_name;
        public static final int flex_key_not_setting = R.string.flex_key_not_setting;
        public static final int flex_key_position_label = R.string.flex_key_position_label;
        public static final int flex_key_position_name = R.string.flex_key_position_name;
        public static final int flex_modify_scene = R.string.flex_modify_scene;
        public static final int flex_new_scene = R.string.flex_new_scene;
        public static final int flex_number_of_key_ = R.string.flex_number_of_key_;
        public static final int flex_please_input_key_name = R.string.flex_please_input_key_name;
        public static final int flex_please_select = R.string.flex_please_select;
        public static final int flex_please_select_number = R.string.flex_please_select_number;
        public static final int flex_scene_animation = R.string.flex_scene_animation;
        public static final int flex_scene_animation_content = R.string.flex_scene_animation_content;
        public static final int flex_scene_animation_setting = R.string.flex_scene_animation_setting;
        public static final int flex_scene_cannt_use = R.string.flex_scene_cannt_use;
        public static final int flex_scene_cannt_use_content = R.string.flex_scene_cannt_use_content;
        public static final int flex_scene_describe = R.string.flex_scene_describe;
        public static final int flex_scene_describe_input = R.string.flex_scene_describe_input;
        public static final int flex_scene_description_label = R.string.flex_scene_description_label;
        public static final int flex_scene_detail = R.string.flex_scene_detail;
        public static final int flex_scene_name = R.string.flex_scene_name;
        public static final int flex_scene_name_input = R.string.flex_scene_name_input;
        public static final int flex_scene_name_label = R.string.flex_scene_name_label;
        public static final int flex_scene_setting = R.string.flex_scene_setting;
        public static final int flex_scene_switch = R.string.flex_scene_switch;
        public static final int flex_screen_action_type_anim = R.string.flex_screen_action_type_anim;
        public static final int flex_screen_action_type_graf_image = R.string.flex_screen_action_type_graf_image;
        public static final int flex_screen_action_type_text = R.string.flex_screen_action_type_text;
        public static final int flex_screen_cannt_delete_image = R.string.flex_screen_cannt_delete_image;
        public static final int flex_screen_cannt_edit_image = R.string.flex_screen_cannt_edit_image;
        public static final int flex_screen_close_disp_fail = R.string.flex_screen_close_disp_fail;
        public static final int flex_screen_connect_bluetooth = R.string.flex_screen_connect_bluetooth;
        public static final int flex_screen_create_my_custom = R.string.flex_screen_create_my_custom;
        public static final int flex_screen_create_new_action = R.string.flex_screen_create_new_action;
        public static final int flex_screen_create_new_anim = R.string.flex_screen_create_new_anim;
        public static final int flex_screen_create_new_graf = R.string.flex_screen_create_new_graf;
        public static final int flex_screen_custom_action_create = R.string.flex_screen_custom_action_create;
        public static final int flex_screen_delete_content = R.string.flex_screen_delete_content;
        public static final int flex_screen_delete_tip = R.string.flex_screen_delete_tip;
        public static final int flex_screen_known = R.string.flex_screen_known;
        public static final int flex_screen_loading = R.string.flex_screen_loading;
        public static final int flex_screen_no_more_data = R.string.flex_screen_no_more_data;
        public static final int flex_screen_not_connected_device = R.string.flex_screen_not_connected_device;
        /**
         * Same id as StringRes.flex_screen_retry.
         */
        public static final int flex_screen_retry = R.string.flex_screen_retry;
        public static final int flex_screen_set_success = R.string.flex_screen_set_success;
        public static final int flex_screen_signal_adas_exp = R.string.flex_screen_signal_adas_exp;
        public static final int flex_screen_signal_brake = R.string.flex_screen_signal_brake;
        public static final int flex_screen_signal_double_flash = R.string.flex_screen_signal_double_flash;
        public static final int flex_screen_signal_left_turn = R.string.flex_screen_signal_left_turn;
        public static final int flex_screen_signal_light = R.string.flex_screen_signal_light;
        public static final int flex_screen_signal_nav = R.string.flex_screen_signal_nav;
        public static final int flex_screen_signal_nav_left_slide = R.string.flex_screen_signal_nav_left_slide;
        public static final int flex_screen_signal_nav_left_turn = R.string.flex_screen_signal_nav_left_turn;
        public static final int flex_screen_signal_nav_right_slide = R.string.flex_screen_signal_nav_right_slide;
        public static final int flex_screen_signal_nav_right_turn = R.string.flex_screen_signal_nav_right_turn;
        public static final int flex_screen_signal_nav_u_turn = R.string.flex_screen_signal_nav_u_turn;
        public static final int flex_screen_signal_right_turn = R.string.flex_screen_signal_right_turn;
        public static final int flex_screen_signal_warn = R.string.flex_screen_signal_warn;
        public static final int flex_screen_sync_fail = R.string.flex_screen_sync_fail;
        public static final int flex_screen_sync_not = R.string.flex_screen_sync_not;
        public static final int flex_screen_sync_success = R.string.flex_screen_sync_success;
        public static final int network_error = R.string.network_error;
        public static final int no_data = R.string.no_data;
        public static final int ok = R.string.ok;
        public static final int operation_failed = R.string.operation_failed;
    }
}
