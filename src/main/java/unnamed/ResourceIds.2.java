package unnamed;

/**
 * Holds int ids grouped by kind. The private constructors stop instances of both classes.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class Speech {
        private Speech() {
        }

        /**
         * These fields are public static but not final. Any code can reassign them, and because
         * they are not compile-time constants they cannot be used as switch case labels.
         */
        public static int speech_altitude_current = 2131888851;
        public static int speech_altitude_current_height = 2131888852;
        public static int speech_altitude_group = 2131888853;
        public static int speech_altitude_height = 2131888854;
        public static int speech_altitude_how_much = 2131888855;
        public static int speech_arrive_to = 2131888856;
        public static int speech_call_accept_call = 2131888857;
        public static int speech_call_accept_group = 2131888858;
        public static int speech_call_accept_phone = 2131888859;
        public static int speech_call_answer = 2131888860;
        public static int speech_call_answer_call = 2131888861;
        public static int speech_call_answer_phone = 2131888862;
        public static int speech_call_cancel_dial = 2131888863;
        public static int speech_call_cancel_group = 2131888864;
        public static int speech_call_close = 2131888865;
        public static int speech_call_dial = 2131888866;
        public static int speech_call_dial_to = 2131888867;
        public static int speech_call_hangup = 2131888868;
        public static int speech_call_hangup_call = 2131888869;
        public static int speech_call_hangup_group = 2131888870;
        public static int speech_call_hangup_phone = 2131888871;
        public static int speech_call_open = 2131888872;
        public static int speech_call_reject = 2131888873;
        public static int speech_call_reject_call = 2131888874;
        public static int speech_call_reject_phone = 2131888875;
        public static int speech_call_to_group = 2131888876;
        public static int speech_call_up = 2131888877;
        public static int speech_call_up_to = 2131888878;
        public static int speech_collect_current_location = 2131888879;
        public static int speech_collect_location_group = 2131888880;
        public static int speech_collect_my_location = 2131888881;
        public static int speech_device_connect = 2131888882;
        public static int speech_device_no_connect = 2131888883;
        public static int speech_do_not_disturb_mode_enter = 2131888884;
        public static int speech_do_not_disturb_mode_exit = 2131888885;
        public static int speech_go_to = 2131888886;
        public static int speech_go_to_to = 2131888887;
        public static int speech_language_show_chinese = 2131888889;
        public static int speech_language_show_english = 2131888890;
        public static int speech_language_show_to_chinese = 2131888891;
        public static int speech_language_show_to_english = 2131888892;
        public static int speech_language_switch_chinese_group = 2131888893;
        public static int speech_language_switch_english_group = 2131888894;
        public static int speech_language_switch_to_chinese = 2131888895;
        public static int speech_language_switch_to_english = 2131888896;
        public static int speech_location_current = 2131888898;
        public static int speech_location_group = 2131888899;
        public static int speech_location_loc = 2131888900;
        public static int speech_location_report = 2131888901;
        public static int speech_location_where = 2131888902;
        public static int speech_message_close = 2131888903;
        public static int speech_message_open = 2131888904;
        public static int speech_navi_to = 2131888907;
        public static int speech_navi_to_group = 2131888908;
        public static int speech_navigation_close = 2131888909;
        public static int speech_navigation_end = 2131888910;
        public static int speech_navigation_exit_group = 2131888911;
        public static int speech_navigation_navi_go_home = 2131888912;
        public static int speech_navigation_navi_to_company_group = 2131888913;
        public static int speech_navigation_navi_to_school_group = 2131888914;
        public static int speech_navigation_to_company = 2131888915;
        public static int speech_navigation_to_home_group = 2131888916;
        public static int speech_navigation_to_school = 2131888917;
        public static int speech_notification_close = 2131888918;
        public static int speech_notification_open = 2131888919;
        public static int speech_riding_end_close = 2131888933;
        public static int speech_riding_end_close_record = 2131888934;
        public static int speech_riding_end_cycling = 2131888935;
        public static int speech_riding_end_group = 2131888936;
        public static int speech_riding_end_record = 2131888937;
        public static int speech_riding_end_riding = 2131888938;
        public static int speech_riding_end_riding_record = 2131888939;
        public static int speech_riding_end_timing = 2131888940;
        public static int speech_riding_end_turn_off = 2131888941;
        public static int speech_riding_end_turn_off_timing = 2131888942;
        public static int speech_riding_go = 2131888943;
        public static int speech_riding_go_a = 2131888944;
        public static int speech_riding_go_b = 2131888945;
        public static int speech_riding_go_c = 2131888946;
        public static int speech_riding_open_cycling = 2131888947;
        public static int speech_riding_open_cycling_record = 2131888948;
        public static int speech_riding_record = 2131888949;
        public static int speech_riding_record_open = 2131888950;
        public static int speech_riding_start_group = 2131888951;
        public static int speech_riding_start_record = 2131888952;
        public static int speech_riding_start_riding = 2131888953;
        public static int speech_riding_start_timing = 2131888954;
        public static int speech_riding_turn_on = 2131888955;
        public static int speech_riding_turn_on_timing = 2131888956;
        public static int speech_silent_mode_enter_group = 2131888959;
        public static int speech_silent_mode_exit_group = 2131888960;
        /**
         * Each id in this class has its own value. Code that compares ids relies on that
         * uniqueness.
         */
        public static int speech_to_display = 2131888994;
        public static int speech_to_say = 2131888995;
        public static int speech_to_show = 2131888996;
        public static int speech_to_text = 2131888997;
        public static int speech_weather_climate = 2131888998;
        public static int speech_weather_group = 2131888999;
        public static int speech_weather_master = 2131889000;
        public static int speech_weather_rain = 2131889001;
        public static int speech_weather_sun = 2131889002;
        public static int speech_weather_temperature = 2131889003;
        public static int speech_weather_temperature_how_much = 2131889004;
        public static int speech_weather_today = 2131889005;
    }
}
