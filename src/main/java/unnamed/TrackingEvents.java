/*
 * Annotation type used only as a namespace for tracking event name strings: adding devices, ride
 * control, tire pairing, dvr actions, navigation, language and other features.
 */
package unnamed;

/**
 * Fields declared in an annotation type are implicitly public static final constants.
 */
public @interface TrackingEvents {
    String ADD_DEVICE = "add_device";
    String ADD_DEVICE_BLE = "add_device_ble";
    String ADD_DEVICE_WIFI = "add_device_wifi";
    String RIDE_START = "ride_start";
    String RIDE_PAUSE = "ride_pause";
    String RIDE_STOP = "ride_stop";
    String RIDE_CONTINUE = "ride_continue";
    String RIDE_MAP = "ride_map";
    String TIRE = "tire";
    String DVR = "dvr";
    String DVR_DOWNLOAD = "dvr_download";
    String DVR_DELETE = "dvr_delete";
    String DVR_SCREENSHOT = "dvr_screenshot";
    String RIDE_RECORD = "ride_record";
    String LANGUAGE = "language";
    String NAVI_START = "navi_start";
    String NAVI_MOTO_ICON = "navi_moto_icon";
    String NAVI_STOP = "navi_stop";
    String ADAS = "adas";
    String TIRE_FRONT_PAIR = "tire_front_pair";
    String TIRE_BACK_PAIR = "tire_back_pair";
    String EXOSPHERE_INLET = "exosphere_inlet";
    String EXOSPHERE_LIST = "exosphere_list";
}
