/*
 * A drawer that an indicator view hands its measure, layout and draw passes to. measure returns
 * the row's size as a Measurement.Result.
 */
package unnamed;

import android.graphics.Canvas;

/** A page indicator's drawer: measures its row, is laid out and draws it. */
public interface IIndicator {
    Measurement.Result measure(int widthMeasureSpec, int heightMeasureSpec);

    void onLayout(boolean changed, int left, int top, int right, int bottom);

    void onDraw(Canvas canvas);
}
