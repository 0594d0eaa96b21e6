/*
 * Groups string keys that name app features, such as map projection, navigation and application
 * shortcuts, help, feedback and permission entries. The Chinese comments give each key's label.
 * Because this is an annotation type, its fields are implicitly public static final, so they serve
 * only as compile-time constants and the annotation declares no elements. Every value is the
 * lower-case form of its constant's name.
 */
package unnamed;

/**
 * @说明: 功能常量
 */

public @interface FeatureKeys {
	// [地图投屏设置]
	String NAVI_PROJECTION_SETTING = "navi_projection_setting";
	// [地图投屏调试状态]
	String NAVI_PROJECTION_DEBUG = "navi_projection_debug";
	// [地图分享]
	String LOCATION_SHARE = "location_share";
	// [导航到家]
	String SHORTCUT_NAVI_HOME = "shortcut_navi_home";
	// [导航到公司]
	String SHORTCUT_NAVI_COMPANY = "shortcut_navi_company";
	// [寻找导航目标]
	String SHORTCUT_NAVI_SEARCH = "shortcut_navi_search";
	// [DVR下载]
	String SHORTCUT_DVR_DOWNLOAD = "shortcut_dvr_download";
	// [进入应用面板]
	String SHORTCUT_APPLICATION_PANEL = "shortcut_application_panel";
	// [进入应用编辑]
	String SHORTCUT_APPLICATION_EDIT = "shortcut_application_edit";
	// [保存应用更改]
	String SHORTCUT_APPLICATION_SAVE = "shortcut_application_save";
	/**
	 * Two car-mode keys that have no label comment; they follow the same lower-case naming as the
	 * rest.
	 */
	String DEF_CAR_MODE_1 = "def_car_mode_1";
    String DEF_CAR_MODE_2 = "def_car_mode_2";
	// [使用指引]
	String USAGE_GUIDE = "usage_guide";
	// [帮助中心]
	String HELP_CENTER = "help_center";
	// [视频教程]
	String VIDEO_TUTORIAL = "video_tutorial";
	// [意见反馈]
	String FEEDBACK = "feedback";
	// [客服热线]
	String CUSTOMER_HOTLINE = "customer_hotline";
	// [全部问题]
	String QUESTION_ALL = "question_all";
	// [生态扩展]
	String ECOLOGY_EXTEND = "ecology_extend";
	// [权限自查]
	String PERMISSION_CHECK = "permission_check";
	// [使用须知]
	String USE_NOTICE = "use_notice";
	// [服务检索]
	String SERVICE_SEARCH = "service_search";
	// [清除搜索历史]
	String SEARCH_HISTORY_CLEAR = "search_history_clear";
	// [售后反馈]
	String AFTER_SALES_FEEDBACK = "after_sales_feedback";
	// [更换手机]
	String CHANGE_PHONE = "change_phone";
}
