/*
 * Decorates an indicator by forwarding measuring and drawing to a drawer that DrawerFactory builds
 * from the options. updateOptions swaps in a new drawer for new options, and layout calls are
 * ignored.
 */
package unnamed;

import android.graphics.Canvas;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * 对{@link IIndicator}进行简单装饰
 */
public final class IndicatorWrapper implements IIndicator {
    /**
     * Public and replaced wholesale on each option change; the null checks below throw Kotlin's
     * uninitialized-property exception when it is null.
     */
    public IIndicator mIDrawer;

    public IndicatorWrapper(@NotNull IndicatorOptions options) {
        Intrinsics.checkParameterIsNotNull(options, "indicatorOptions");
        createDrawer(options);
    }

    @NotNull
    @Override
    public Measurement.Result measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIDrawer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mIDrawer");
        }
        return mIDrawer.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Layout is a no-op; the drawer never receives layout bounds.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public final void createDrawer(IndicatorOptions options) {
        mIDrawer = DrawerFactory.INSTANCE.createDrawer(options);
    }

    /**
     * Options are not merged: a fresh drawer is created and the previous one is discarded.
     */
    public final void updateOptions(@NotNull IndicatorOptions options) {
        Intrinsics.checkParameterIsNotNull(options, "indicatorOptions");
        createDrawer(options);
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        if (mIDrawer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mIDrawer");
        }
        mIDrawer.onDraw(canvas);
    }
}
