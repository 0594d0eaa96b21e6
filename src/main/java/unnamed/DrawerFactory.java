/*
 * Supplies the one drawer kind used for indicators, CircleDrawer, which sizes and paints a row of
 * dots straight from the IndicatorOptions it is given. The options object is held by reference, so
 * changes to pageSize, currentPosition or the colours show on the next measure or draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Makes the drawer for an indicator's options: a row of round dots, the current one checked. */
public final class DrawerFactory {
    public static final DrawerFactory INSTANCE = new DrawerFactory();

    private DrawerFactory() {
    }

    public IIndicator createDrawer(IndicatorOptions options) {
        return new CircleDrawer(options);
    }

    static final class CircleDrawer implements IIndicator {
        final IndicatorOptions options;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CircleDrawer(IndicatorOptions options) {
            this.options = options;
        }

        @Override
        public Measurement.Result measure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = Math.max(options.pageSize, 0);
            // The width is the dots plus the gaps between them. For example, 3 dots of sliderWidth
            // 10 with sliderGap 5 give 3*10 + 2*5 = 40. One dot has no gap, and a zero or negative
            // pageSize gives 0. The measure specs are not consulted.
            float width = count * options.sliderWidth + Math.max(count - 1, 0) * options.sliderGap;
            return new Measurement.Result((int) Math.ceil(width), (int) Math.ceil(options.sliderWidth));
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        }

        @Override
        public void onDraw(Canvas canvas) {
            float radius = options.sliderWidth / 2;
            for (int i = 0; i < options.pageSize; i++) {
                paint.setColor(i == options.currentPosition ? options.checkedColor : options.normalColor);
                // Each centre sits one radius in, plus i steps of dot width and gap. With width 10
                // and gap 5 the centres are at 5, 20 and 35, and the last dot ends at 40, the
                // measured width. A currentPosition outside 0..pageSize-1 leaves every dot in
                // normalColor.
                canvas.drawCircle(radius + i * (options.sliderWidth + options.sliderGap), radius, radius, paint);
            }
        }
    }
}
