/*
 * Gathers the R ids used by the LED-screen screens into nested groups by resource kind, so those
 * screens name FlexRes instead of R. The capitalised groups hold ids named for scenes, lists and
 * empty states; the lower-case groups hold the colour-grid spacing, the colour and brush control
 * ids and their two layouts. Every value is an R id taken unchanged, so renaming or deleting a
 * resource means editing the matching line here.
 */
package unnamed;

/**
 * Resource ids of the LED-screen screens under the names they use; each field is read from the
 * generated R.
 */
public final class FlexRes {

    /**
     * Never instantiated; FlexRes and every nested group only carry static constants.
     */
    private FlexRes() {
    }

    /**
     * Colour resource ids; they are ids, so views still resolve them to colours through the
     * resources.
     */
    public static final class Color {

        private Color() {
        }

        public static final int flex_red = R.color.flex_red;
        public static final int pageColorWhite = R.color.pageColorWhite;
        public static final int textColor = R.color.textColor;
    }

    /**
     * Dimension resource ids; turning one into pixels is left to the caller's resources.
     */
    public static final class Dimen {

        private Dimen() {
        }

        public static final int sqdp_100 = R.dimen.sqdp_100;
        public static final int sqdp_60 = R.dimen.sqdp_60;
        public static final int sqdp_8 = R.dimen.sqdp_8;
    }

    /**
     * Drawable ids, including one animation drawable, each under the same name it has in R.
     */
    public static final class Drawable {

        private Drawable() {
        }

        public static final int flex_bg_new_sence = R.drawable.flex_bg_new_sence;
        public static final int flex_no_sence = R.drawable.flex_no_sence;
        public static final int flex_point_red_unset_anim = R.drawable.flex_point_red_unset_anim;
        public static final int flex_scene_defalut = R.drawable.flex_scene_defalut;
    }

    /**
     * View ids; findViewById on a layout that lacks one returns null at run time rather than
     * failing to compile.
     */
    public static final class Id {

        private Id() {
        }

        public static final int bt_create = R.id.bt_create;
        public static final int cv_image = R.id.cv_image;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_scene_poster = R.id.iv_scene_poster;
        public static final int ll_screen_effect = R.id.ll_screen_effect;
        public static final int recycler_view = R.id.recycler_view;
        public static final int top_bar = R.id.top_bar;
        public static final int tv_association = R.id.tv_association;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_describe = R.id.tv_describe;
        public static final int tv_key = R.id.tv_key;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_scene_label = R.id.tv_scene_label;
        public static final int tv_screen_effect = R.id.tv_screen_effect;
        public static final int tv_tip = R.id.tv_tip;
    }

    /**
     * Layout ids for the scene list activity, the scene data fragment, two empty states and the
     * two row layouts.
     */
    public static final class Layout {

        private Layout() {
        }

        public static final int flex_activity_scene_list = R.layout.flex_activity_scene_list;
        public static final int flex_fragment_scene_data = R.layout.flex_fragment_scene_data;
        public static final int flex_layout_data_empty = R.layout.flex_layout_data_empty;
        public static final int flex_layout_data_empty_image = R.layout.flex_layout_data_empty_image;
        public static final int flex_layout_scene_data_item = R.layout.flex_layout_scene_data_item;
        public static final int flex_layout_scene_item = R.layout.flex_layout_scene_item;
    }

    /**
     * Named Str because a nested class called String would shadow java.lang.String for all code
     * inside FlexRes.
     */
    public static final class Str {

        private Str() {
        }

        public static final int flex_associated_bsd = R.string.flex_associated_bsd;
        public static final int flex_associated_vehicle = R.string.flex_associated_vehicle;
        public static final int flex_new_scene = R.string.flex_new_scene;
        public static final int flex_no_scene = R.string.flex_no_scene;
        public static final int flex_number_of_keys_ = R.string.flex_number_of_keys_;
        public static final int flex_scene_description_label = R.string.flex_scene_description_label;
        public static final int flex_scene_i_created = R.string.flex_scene_i_created;
        public static final int flex_scene_name_label = R.string.flex_scene_name_label;
        public static final int flex_set_animation = R.string.flex_set_animation;
        public static final int flex_set_animation_not = R.string.flex_set_animation_not;
        public static final int flex_the_scene_limit_has_been = R.string.flex_the_scene_limit_has_been;
        public static final int network_error = R.string.network_error;
        public static final int no_data = R.string.no_data;
    }

    /**
     * First lower-case group: a separate class from Dimen despite the same name in another case,
     * holding only the colour-grid spacing.
     */
    public static final class dimen {

        private dimen() {
        }

        public static final int flex_grid_color_space = R.dimen.flex_grid_color_space;
    }

    /**
     * View ids of the colour picker, the target colour view, the close and done controls, and the
     * brush size radio group with its three buttons.
     */
    public static final class id {

        private id() {
        }

        public static final int color_picker_view = R.id.color_picker_view;
        public static final int ib_close = R.id.ib_close;
        public static final int iv_target_color = R.id.iv_target_color;
        public static final int rb_brush_large = R.id.rb_brush_large;
        public static final int rb_brush_middle = R.id.rb_brush_middle;
        public static final int rb_brush_small = R.id.rb_brush_small;
        public static final int recycler_view_color = R.id.recycler_view_color;
        public static final int rg_group = R.id.rg_group;
        public static final int tv_select_done = R.id.tv_select_done;
    }

    /**
     * Layout ids of the colour adapter item and the flex_dialog_mod_graf dialog.
     */
    public static final class layout {

        private layout() {
        }

        public static final int flex_adapter_color = R.layout.flex_adapter_color;
        public static final int flex_dialog_mod_graf = R.layout.flex_dialog_mod_graf;
    }
}
