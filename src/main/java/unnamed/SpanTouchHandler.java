/*
 * Tracks a press on a touchable span in a TextView across one gesture. On down it presses and
 * selects the span under the finger and keeps it in lastSpan. On move it drops that press once the
 * finger leaves the span. On up it clicks the span. Each result, also passed to
 * QMUISpanTouchFixTextView widgets, says whether a span is held.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qmuiteam.qmui.link.ITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import java.lang.ref.WeakReference;

public class SpanTouchHandler {

    /**
     * Held weakly so gesture state does not keep a span alive; a cleared reference counts as no
     * span.
     */
    public WeakReference<ITouchableSpan> lastSpan;

    public ITouchableSpan findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates by removing padding and adding the
        // scroll offset, since Layout measures from the text origin.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off;
        try {
            off = layout.getOffsetForHorizontal(line, x);
            // getOffsetForHorizontal snaps to the nearest character even past a line's ends, so
            // touches outside the drawn text are forced to -1 to match no span.
            if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                off = -1;
            }

            // When spans overlap at the offset, the first one returned is used.
            ITouchableSpan[] link = buffer.getSpans(off, off, ITouchableSpan.class);
            if (link.length > 0) {
                return link[0];
            }
        } catch (IndexOutOfBoundsException e) {
        }
        return null;
    }


    public boolean handleTouch(TextView widget, Spannable buffer, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ITouchableSpan span = findTouchedSpan(widget, buffer, event);

            if (span != null) {
                span.setPressed(true);

                Selection.setSelection(buffer, buffer.getSpanStart(span),
                        buffer.getSpanEnd(span));

                this.lastSpan = new WeakReference<>(span);
            }

            if (widget instanceof QMUISpanTouchFixTextView) {
                ((QMUISpanTouchFixTextView) widget).setTouchSpanHit(span != null);
            }
            return span != null;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ITouchableSpan currentSpan = findTouchedSpan(widget, buffer, event);
            // Leaving the pressed span cancels the press for the rest of the gesture; moving back
            // onto it does not re-press, because only ACTION_DOWN sets lastSpan.
            ITouchableSpan lastSpan = this.lastSpan != null ? this.lastSpan.get() : null;
            if (lastSpan != null && lastSpan != currentSpan) {
                lastSpan.setPressed(false);

                Selection.removeSelection(buffer);
                this.lastSpan = null;
                lastSpan = null;
            }

            if (widget instanceof QMUISpanTouchFixTextView) {
                ((QMUISpanTouchFixTextView) widget).setTouchSpanHit(lastSpan != null);
            }
            return lastSpan != null;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            // Only a span pressed on down that the finger never left gets the click; isHit is
            // captured before lastSpan is cleared.
            ITouchableSpan lastSpan = this.lastSpan != null ? this.lastSpan.get() : null;

            boolean isHit = lastSpan != null;

            if (lastSpan != null) {
                lastSpan.setPressed(false);

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastSpan.onClick(widget);
                }
            }

            this.lastSpan = null;
            Selection.removeSelection(buffer);
            if (widget instanceof QMUISpanTouchFixTextView) {
                ((QMUISpanTouchFixTextView) widget).setTouchSpanHit(isHit);
            }

            return isHit;
        }

        // 取消或其它情况
        ITouchableSpan lastSpan = this.lastSpan != null ? this.lastSpan.get() : null;
        // Releases any press without a click and reports no hit.
        if (lastSpan != null) {
            lastSpan.setPressed(false);

        }
        if (widget instanceof QMUISpanTouchFixTextView) {
            ((QMUISpanTouchFixTextView) widget).setTouchSpanHit(false);
        }
        this.lastSpan = null;
        Selection.removeSelection(buffer);
        return false;
    }

}
