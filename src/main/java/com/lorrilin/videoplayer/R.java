package com.lorrilin.videoplayer;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int shapeBackgroundColor = 2130970226;
        public static int shapeBackgroundSelectorColor = 2130970227;
        public static int shapeRadius = 2130970228;
        public static int shapeStrokeColor = 2130970229;
        public static int shapeStrokeWidth = 2130970230;
        public static int video_autoSetCoverController = 2130970563;
        public static int video_autoSetVideoController = 2130970564;
        public static int video_screen_orientation = 2130970565;
        public static int video_show_screen = 2130970566;

        private attr() {
        }
    }

    public static final class color {
        public static int video_progress = 2131100782;
        public static int video_progress_background = 2131100783;
        public static int video_secondary_rogress = 2131100785;
        public static int video_style = 2131100790;

        private color() {
        }
    }

    public static final class drawable {
        public static int btn_screen_status_selector = 2131231508;
        public static int ic_video_brightness = 2131232634;
        public static int ic_video_controller_pause = 2131232635;
        public static int ic_video_controller_play = 2131232636;
        public static int ic_video_cover_play = 2131232637;
        public static int ic_video_full_screen = 2131232638;
        public static int ic_video_gesture_last = 2131232639;
        public static int ic_video_gesture_next = 2131232640;
        public static int ic_video_loading_1 = 2131232641;
        public static int ic_video_loading_10 = 2131232642;
        public static int ic_video_loading_11 = 2131232643;
        public static int ic_video_loading_12 = 2131232644;
        public static int ic_video_loading_2 = 2131232645;
        public static int ic_video_loading_3 = 2131232646;
        public static int ic_video_loading_4 = 2131232647;
        public static int ic_video_loading_5 = 2131232648;
        public static int ic_video_loading_6 = 2131232649;
        public static int ic_video_loading_7 = 2131232650;
        public static int ic_video_loading_8 = 2131232651;
        public static int ic_video_loading_9 = 2131232652;
        public static int ic_video_screen = 2131232654;
        public static int ic_video_sound = 2131232655;
        public static int ic_video_sound_off = 2131232656;
        public static int ic_video_title_bar_back_noimal = 2131232657;
        public static int ic_video_title_bar_back_pre = 2131232658;
        public static int video_bottom_progress = 2131233907;
        public static int video_bottom_seek_progress = 2131233908;
        public static int video_bottom_seek_thumb = 2131233909;
        public static int video_controllect_bottom_bg = 2131233912;
        public static int video_controllect_top_bg = 2131233913;
        public static int video_controller_back_white_selector = 2131233914;
        public static int video_cover_bottom_bg = 2131233915;
        public static int video_loading_anim = 2131233936;
        public static int video_regulate_pogress_bg = 2131233940;
        public static int video_regulate_progress = 2131233941;
        public static int video_seek_thumb_normal = 2131233944;
        public static int video_seek_thumb_pressed = 2131233945;
        public static int video_text_button_bg = 2131233954;
        public static int video_text_play_bg = 2131233955;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottom_progress = 2131362016;
        public static int error_layout = 2131362619;
        public static int video_bottom_tab = 2131365293;
        public static int video_btn_back = 2131365294;
        public static int video_btn_error_play = 2131365295;
        public static int video_btn_menu = 2131365296;
        public static int video_btn_start = 2131365297;
        public static int video_cover_icon = 2131365298;
        public static int video_current = 2131365299;
        public static int video_full_screen = 2131365301;
        public static int video_loading = 2131365303;
        public static int video_player_controller = 2131365305;
        public static int video_player_cover_controller = 2131365306;
        public static int video_player_event_view = 2131365307;
        public static int video_player_full_screen_window = 2131365308;
        public static int video_player_gesture_controller = 2131365309;
        public static int video_player_surface_view = 2131365310;
        public static int video_seek_progress = 2131365311;
        public static int video_seek_progress_layout = 2131365312;
        public static int video_start = 2131365313;
        public static int video_title = 2131365314;
        public static int video_top_tab = 2131365315;
        public static int video_total = 2131365316;
        public static int view_cover_count = 2131365319;
        public static int view_cover_durtion = 2131365320;
        public static int view_progress_bar = 2131365331;
        public static int view_progress_icon = 2131365332;
        public static int view_progress_sound = 2131365333;
        public static int view_progress_sound_bar = 2131365334;
        public static int view_progress_text = 2131365335;
        public static int view_progress_video = 2131365336;
        public static int view_sound_icon = 2131365341;

        private id() {
        }
    }

    public static final class integer {
        public static int anim_duration = 2131427332;

        private integer() {
        }
    }

    public static final class layout {
        public static int video_default_controller_layout = 2131559373;
        public static int video_default_cover_controller_layout = 2131559374;
        public static int video_default_video_layout = 2131559375;
        public static int video_full_plsyer_gesture_layout = 2131559376;

        private layout() {
        }
    }

    public static final class string {
        public static int video_text_mobile_tips = 2131889480;
        public static int video_text_player_error = 2131889481;
        public static int video_text_reset = 2131889482;

        private string() {
        }
    }

    public static final class styleable {
        public static int BaseVideoPlayer_video_autoSetCoverController = 0;
        public static int BaseVideoPlayer_video_autoSetVideoController = 1;
        public static int BaseVideoPlayer_video_screen_orientation = 2;
        public static int BaseVideoPlayer_video_show_screen = 3;
        public static int VideoShapeTextView_shapeBackgroundColor = 0;
        public static int VideoShapeTextView_shapeBackgroundSelectorColor = 1;
        public static int VideoShapeTextView_shapeRadius = 2;
        public static int VideoShapeTextView_shapeStrokeColor = 3;
        public static int VideoShapeTextView_shapeStrokeWidth = 4;
        public static int[] BaseVideoPlayer = {R.attr.video_autoSetCoverController, R.attr.video_autoSetVideoController, R.attr.video_screen_orientation, R.attr.video_show_screen};
        public static int[] VideoShapeTextView = {R.attr.shapeBackgroundColor, R.attr.shapeBackgroundSelectorColor, R.attr.shapeRadius, R.attr.shapeStrokeColor, R.attr.shapeStrokeWidth};

        private styleable() {
        }
    }
}
