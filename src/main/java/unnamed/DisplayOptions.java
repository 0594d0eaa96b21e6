/*
 * A chainable set of three flags for what a view shows: a title, a divider and a cancel option.
 */
package unnamed;

public class DisplayOptions {
    public boolean showTitle      = false; // 是否展示标题
    public boolean showDivider    = false; // 是否展示分割线
    /**
     * With no initializer, this starts false like the other two.
     */
    public boolean showCancel;             // 是否展示取消

    public DisplayOptions() {

    }

    public boolean getShowTitle() {
        return showTitle;
    }

    public boolean getShowDivider() {
        return showDivider;
    }

    public boolean getShowCancel() {
        return showCancel;
    }

    /**
     * Each setter returns this, so calls can be chained.
     */
    public DisplayOptions setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public DisplayOptions setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public DisplayOptions setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }
}
