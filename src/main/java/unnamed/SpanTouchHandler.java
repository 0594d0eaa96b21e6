package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Tracks the pressed span across one gesture; a weak reference so it does not keep the span alive.
 */
public class SpanTouchHandler {

    public WeakReference<TouchableSpan> lastSpan;

    public TouchableSpan findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates: padding is removed and scroll is added.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off;
        try {
            off = layout.getOffsetForHorizontal(line, x);
            // Touches past either end of the line map to -1 so they do not hit the nearest
            // character's span.
            if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                off = -1;
            }

            TouchableSpan[] link = buffer.getSpans(off, off, TouchableSpan.class);
            if (link.length > 0) {
                return link[0];
            }
        } catch (IndexOutOfBoundsException e) {
        }
        return null;
    }


    public boolean handleTouch(TextView widget, Spannable buffer, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TouchableSpan span = findTouchedSpan(widget, buffer, event);

            if (span != null) {
                span.setPressed(true);

                Selection.setSelection(buffer, buffer.getSpanStart(span),
                        buffer.getSpanEnd(span));

                this.lastSpan = new WeakReference<>(span);
            }

            if (widget instanceof SpanTouchTextView) {
                ((SpanTouchTextView) widget).setTouchSpanHit(span != null);
            }
            return span != null;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            TouchableSpan currentSpan = findTouchedSpan(widget, buffer, event);
            TouchableSpan lastSpan = this.lastSpan != null ? this.lastSpan.get() : null;
            // Sliding off the pressed span cancels it, so a later UP will not click.
            if (lastSpan != null && lastSpan != currentSpan) {
                lastSpan.setPressed(false);

                Selection.removeSelection(buffer);
                this.lastSpan = null;
                lastSpan = null;
            }

            if (widget instanceof SpanTouchTextView) {
                ((SpanTouchTextView) widget).setTouchSpanHit(lastSpan != null);
            }
            return lastSpan != null;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            TouchableSpan lastSpan = this.lastSpan != null ? this.lastSpan.get() : null;

            boolean isHit = lastSpan != null;

            if (lastSpan != null) {
                lastSpan.setPressed(false);

                // Always true here, since this branch handles only ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastSpan.onClick(widget);
                }
            }

            this.lastSpan = null;
            Selection.removeSelection(buffer);
            if (widget instanceof SpanTouchTextView) {
                ((SpanTouchTextView) widget).setTouchSpanHit(isHit);
            }

            return isHit;
        }

        // 取消或其它情况
        TouchableSpan lastSpan = this.lastSpan != null ? this.lastSpan.get() : null;
        if (lastSpan != null) {
            lastSpan.setPressed(false);

        }
        if (widget instanceof SpanTouchTextView) {
            ((SpanTouchTextView) widget).setTouchSpanHit(false);
        }
        this.lastSpan = null;
        Selection.removeSelection(buffer);
        return false;
    }

}
