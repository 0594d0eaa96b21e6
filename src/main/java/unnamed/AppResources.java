/*
 * Groups resource ids into small constant holders that the screens import in place of R. Every
 * field copies one R constant, so several holders give the same id under different names:
 * AppColors, ColorIds and color all carry textColor, and Drawable and Drawables both carry
 * btn_large_stroke_bg. Each holder has only a private constructor and static fields, so none is
 * ever instantiated. A value is whatever R holds for that resource in the same build, and a
 * renamed or removed resource stops these classes from compiling.
 */
package unnamed;

/**
 * Resource ids under the names the screens use; each field is read from the generated R.
 */
public final class AppResources {

    /**
     * The outer class is only a namespace, so its constructor is private like every nested
     * holder's.
     */
    private AppResources() {
    }

    /**
     * Text color id, also found in ColorIds and color.
     */
    public static final class AppColors {

        private AppColors() {
        }

        public static final int textColor = R.color.textColor;
    }

    /**
     * Dimension for the toolbar title font size.
     */
    public static final class AppDimens {

        private AppDimens() {
        }

        public static final int font_toolbar_title = R.dimen.font_toolbar_title;
    }

    /**
     * Back icon drawable used by toolbars.
     */
    public static final class AppDrawables {

        private AppDrawables() {
        }

        public static final int sq_icon_back = R.drawable.sq_icon_back;
    }

    /**
     * Same id as AppColors.textColor under another name.
     */
    public static final class ColorIds {

        private ColorIds() {
        }

        public static final int textColor = R.color.textColor;
    }

    public static final class Dimen {

        private Dimen() {
        }

        public static final int preference_item_height = R.dimen.preference_item_height;
    }

    /**
     * Large stroked button background, also found in Drawables.
     */
    public static final class Drawable {

        private Drawable() {
        }

        public static final int btn_large_stroke_bg = R.drawable.btn_large_stroke_bg;
    }

    public static final class Drawables {

        private Drawables() {
        }

        public static final int btn_large_stroke_bg = R.drawable.btn_large_stroke_bg;
    }

    /**
     * Layout of the choose-tip dialog.
     */
    public static final class LayoutIds {

        private LayoutIds() {
        }

        public static final int sq_dialog_choose_tip = R.layout.sq_dialog_choose_tip;
    }

    /**
     * Dialog button labels and online/offline status strings; cancel appears here, in Strings and
     * in string.
     */
    public static final class StringResources {

        private StringResources() {
        }

        public static final int cancel = R.string.cancel;
        public static final int off_line = R.string.off_line;
        public static final int ok = R.string.ok;
        public static final int on_line = R.string.on_line;
    }

    public static final class Strings {

        private Strings() {
        }

        public static final int bind_now = R.string.bind_now;
        public static final int cancel = R.string.cancel;
        public static final int unrestricted = R.string.unrestricted;
    }

    /**
     * Two dialog styles sit in separate holders: style_custom_dialog here and style_dialog in
     * StyleIds.
     */
    public static final class Style {

        private Style() {
        }

        public static final int style_custom_dialog = R.style.style_custom_dialog;
    }

    public static final class StyleIds {

        private StyleIds() {
        }

        public static final int style_dialog = R.style.style_dialog;
    }

    public static final class TextColors {

        private TextColors() {
        }

        public static final int text_999999 = R.color.text_999999;
    }

    /**
     * Despite its name, this holder keeps drawable ids, not colors: backgrounds, selection states,
     * image placeholders and device-status shapes.
     */
    public static final class ThemeColorIds {

        private ThemeColorIds() {
        }

        public static final int bg_0c0c0c_19dp = R.drawable.bg_0c0c0c_19dp;
        public static final int bg_b5b6bb_19dp = R.drawable.bg_b5b6bb_19dp;
        public static final int dvr_select_def = R.drawable.dvr_select_def;
        public static final int dvr_select_sel = R.drawable.dvr_select_sel;
        public static final int img_layer_placeholder = R.drawable.img_layer_placeholder;
        public static final int img_layer_placeholder_fail = R.drawable.img_layer_placeholder_fail;
        public static final int img_layer_placeholder_fail_large = R.drawable.img_layer_placeholder_fail_large;
        public static final int img_layer_placeholder_large = R.drawable.img_layer_placeholder_large;
        public static final int shape_device_offline = R.drawable.shape_device_offline;
        public static final int shape_device_status = R.drawable.shape_device_status;
    }

    /**
     * View ids for a title, message and ok/cancel buttons.
     */
    public static final class ViewIds {

        private ViewIds() {
        }

        public static final int bt_cancel = R.id.bt_cancel;
        public static final int bt_ok = R.id.bt_ok;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_title = R.id.tv_title;
    }

    public static final class color {

        private color() {
        }

        public static final int textColor = R.color.textColor;
        public static final int text_999999 = R.color.text_999999;
    }

    /**
     * Plain dp dimensions named by size, such as sqdp_1_5 and sqdp_42.
     */
    public static final class dimen {

        private dimen() {
        }

        public static final int sqdp_15 = R.dimen.sqdp_15;
        public static final int sqdp_1_5 = R.dimen.sqdp_1_5;
        public static final int sqdp_42 = R.dimen.sqdp_42;
        public static final int sqdp_7 = R.dimen.sqdp_7;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int dvr_select_def = R.drawable.dvr_select_def;
        public static final int dvr_select_sel = R.drawable.dvr_select_sel;
    }

    /**
     * View ids for an animation, progress text and progress views.
     */
    public static final class id {

        private id() {
        }

        public static final int iv_animation = R.id.iv_animation;
        public static final int ll_progress = R.id.ll_progress;
        public static final int tv_action_tip = R.id.tv_action_tip;
        public static final int tv_progress = R.id.tv_progress;
        public static final int tv_upgrade_ing = R.id.tv_upgrade_ing;
        public static final int v_progress_done = R.id.v_progress_done;
    }

    public static final class layout {

        private layout() {
        }

        /**
         * Layout of the Bluetooth OTA screen.
         */
        public static final int sq_activity_ble_ota = R.layout.sq_activity_ble_ota;
    }

    /**
     * Cancel label plus warnings about keeping the device and vehicle powered.
     */
    public static final class string {

        private string() {
        }

        public static final int cancel = R.string.cancel;
        public static final int do_not_turn_off_device_power = R.string.do_not_turn_off_device_power;
        public static final int please_do_not_turn_off_the_vehicle = R.string.please_do_not_turn_off_the_vehicle;
        public static final int please_ensure_that_the_vehicle_4g = R.string.please_ensure_that_the_vehicle_4g;
    }
}
