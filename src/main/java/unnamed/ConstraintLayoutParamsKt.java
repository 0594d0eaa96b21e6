package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * Static helpers that write constraint ids into ConstraintLayout.LayoutParams. Each helper sets
 * only the sides it names and leaves every other constraint field as it was.
 */
public final class ConstraintLayoutParamsKt {
    public static final int unsetId;
    public static final int noneId;
    public static final int matchId;
    public static final int parentId;

    static {
        unsetId = -1;
        noneId = -2;
        matchId = 0;
        // parentId and matchId are both 0. A constraint field set to 0 targets the parent, so
        // passing a view id of 0 to the alignView helpers also targets the parent.
        parentId = 0;
    }

    /**
     * Aligns all four sides of the view to the ConstraintLayout parent.
     */
    public static final void alignParent4(@NotNull ConstraintLayout.LayoutParams $this$alignParent4) {
        // Throws before any field is written, so a null receiver never leaves the params
        // half-updated.
        Intrinsics.checkNotNullParameter($this$alignParent4, "$this$alignParent4");
        // All four sides are tied to the parent. With zero-size dimensions the view fills the
        // parent; otherwise it is centered on both axes.
        $this$alignParent4.leftToLeft = parentId;
        $this$alignParent4.rightToRight = parentId;
        $this$alignParent4.topToTop = parentId;
        $this$alignParent4.bottomToBottom = parentId;
    }

    /**
     * Centers the view horizontally in the ConstraintLayout parent.
     */
    public static final void alignParentHor(@NotNull ConstraintLayout.LayoutParams $this$alignParentHor) {
        Intrinsics.checkNotNullParameter($this$alignParentHor, "$this$alignParentHor");
        // Constraining both left and right to the parent centers the view horizontally, using the
        // default bias.
        $this$alignParentHor.leftToLeft = parentId;
        $this$alignParentHor.rightToRight = parentId;
    }

    /**
     * Aligns the view to the left-bottom corner of the ConstraintLayout parent.
     */
    public static final void alignParentLeftBottom(@NotNull ConstraintLayout.LayoutParams $this$alignParentLeftBottom) {
        Intrinsics.checkNotNullParameter($this$alignParentLeftBottom, "$this$alignParentLeftBottom");
        // Only bottom and left are set. A top or right constraint set earlier still applies and
        // can pull the view away from the corner.
        $this$alignParentLeftBottom.bottomToBottom = parentId;
        $this$alignParentLeftBottom.leftToLeft = parentId;
    }

    /**
     * Aligns the view to the left-top corner of the ConstraintLayout parent.
     */
    public static final void alignParentLeftTop(@NotNull ConstraintLayout.LayoutParams $this$alignParentLeftTop) {
        Intrinsics.checkNotNullParameter($this$alignParentLeftTop, "$this$alignParentLeftTop");
        $this$alignParentLeftTop.topToTop = parentId;
        $this$alignParentLeftTop.leftToLeft = parentId;
    }

    /**
     * Aligns the view to the right-bottom corner of the ConstraintLayout parent.
     */
    public static final void alignParentRightBottom(@NotNull ConstraintLayout.LayoutParams $this$alignParentRightBottom) {
        Intrinsics.checkNotNullParameter($this$alignParentRightBottom, "$this$alignParentRightBottom");
        $this$alignParentRightBottom.bottomToBottom = parentId;
        $this$alignParentRightBottom.rightToRight = parentId;
    }

    /**
     * Aligns the view to the right-top corner of the ConstraintLayout parent.
     */
    public static final void alignParentRightTop(@NotNull ConstraintLayout.LayoutParams $this$alignParentRightTop) {
        Intrinsics.checkNotNullParameter($this$alignParentRightTop, "$this$alignParentRightTop");
        $this$alignParentRightTop.topToTop = parentId;
        $this$alignParentRightTop.rightToRight = parentId;
    }

    /**
     * Centers the view vertically in the ConstraintLayout parent.
     */
    public static final void alignParentVer(@NotNull ConstraintLayout.LayoutParams $this$alignParentVer) {
        Intrinsics.checkNotNullParameter($this$alignParentVer, "$this$alignParentVer");
        // Constraining both top and bottom to the parent centers the view vertically, using the
        // default bias.
        $this$alignParentVer.topToTop = parentId;
        $this$alignParentVer.bottomToBottom = parentId;
    }

    /**
     * Aligns all four sides of the view to another view.
     */
    public static final void alignView4(@NotNull ConstraintLayout.LayoutParams $this$alignView4, int viewId) {
        Intrinsics.checkNotNullParameter($this$alignView4, "$this$alignView4");
        // viewId should be the id of another child of the same ConstraintLayout. It is written as
        // is, with no check.
        $this$alignView4.leftToLeft = viewId;
        $this$alignView4.rightToRight = viewId;
        $this$alignView4.topToTop = viewId;
        $this$alignView4.bottomToBottom = viewId;
    }

    /**
     * Centers the view horizontally relative to another view.
     */
    public static final void alignViewHor(@NotNull ConstraintLayout.LayoutParams $this$alignViewHor, int viewId) {
        Intrinsics.checkNotNullParameter($this$alignViewHor, "$this$alignViewHor");
        // Tying left to left and right to right centers this view horizontally on the other view
        // rather than placing it beside it.
        $this$alignViewHor.leftToLeft = viewId;
        $this$alignViewHor.rightToRight = viewId;
    }

    /**
     * Aligns the view to the left-bottom corner of another view.
     */
    public static final void alignViewLeftBottom(@NotNull ConstraintLayout.LayoutParams $this$alignViewLeftBottom, int viewId) {
        Intrinsics.checkNotNullParameter($this$alignViewLeftBottom, "$this$alignViewLeftBottom");
        $this$alignViewLeftBottom.bottomToBottom = viewId;
        $this$alignViewLeftBottom.leftToLeft = viewId;
    }

    /**
     * Aligns the view to the left-top corner of another view.
     */
    public static final void alignViewLeftTop(@NotNull ConstraintLayout.LayoutParams $this$alignViewLeftTop, int viewId) {
        Intrinsics.checkNotNullParameter($this$alignViewLeftTop, "$this$alignViewLeftTop");
        $this$alignViewLeftTop.topToTop = viewId;
        $this$alignViewLeftTop.leftToLeft = viewId;
    }

    /**
     * Aligns the view to the right-bottom corner of another view.
     */
    public static final void alignViewRightBottom(@NotNull ConstraintLayout.LayoutParams $this$alignViewRightBottom, int viewId) {
        Intrinsics.checkNotNullParameter($this$alignViewRightBottom, "$this$alignViewRightBottom");
        // Only bottom and right are set. Existing top and left constraints are kept.
        $this$alignViewRightBottom.bottomToBottom = viewId;
        $this$alignViewRightBottom.rightToRight = viewId;
    }

    /**
     * Aligns the view to the right-top corner of another view.
     */
    public static final void alignViewRightTop(@NotNull ConstraintLayout.LayoutParams $this$alignViewRightTop, int viewId) {
        Intrinsics.checkNotNullParameter($this$alignViewRightTop, "$this$alignViewRightTop");
        $this$alignViewRightTop.topToTop = viewId;
        $this$alignViewRightTop.rightToRight = viewId;
    }

    /**
     * Centers the view vertically relative to another view.
     */
    public static final void alignViewVer(@NotNull ConstraintLayout.LayoutParams $this$alignViewVer, int viewId) {
        Intrinsics.checkNotNullParameter($this$alignViewVer, "$this$alignViewVer");
        $this$alignViewVer.topToTop = viewId;
        $this$alignViewVer.bottomToBottom = viewId;
    }

    /**
     * @return id of the ConstraintLayout parent (0).
     */
    public static final int getParentId() {
        // Same value as getMatchId, because both fields hold 0.
        return parentId;
    }

    /**
     * @return the value 0.
     */
    public static final int getMatchId() {
        return matchId;
    }

    /**
     * @return the value -1.
     */
    public static final int getUnsetId() {
        return unsetId;
    }

    /**
     * @return the value -2.
     */
    public static final int getNoneId() {
        return noneId;
    }
}
