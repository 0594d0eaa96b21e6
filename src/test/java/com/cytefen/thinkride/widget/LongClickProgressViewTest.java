/*
 * Drives LongClickProgressView with synthetic touch events and advances Robolectric's paused main
 * looper so its progress animation runs. Complete and cancel callbacks are recorded in a shared
 * list. One button is reused: a two-second hold must fire complete once and reset progress to
 * zero. A following 40 ms press and release must fire only cancel and drain progress back to zero.
 */
package com.cytefen.thinkride.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ride's stop button (GoSummaryActivity): only a hold that fills the ring stops the ride; a
 * release before that drains the ring and counts as a cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class LongClickProgressViewTest {

    /**
     * Holds only terminal callbacks, in order; onProgress is ignored so the lists compare exactly.
     */
    private final List<String> events = new ArrayList<>();

    private LongClickProgressView newButton() {
        LongClickProgressView button = new LongClickProgressView(RuntimeEnvironment.getApplication());
        button.setOnLongClickStateListener(new LongClickProgressView.OnLongClickStateListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        return button;
    }

    private static void touch(LongClickProgressView button, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime. obtain returns a pooled event, so
        // it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        button.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void holdingUntilTheRingIsFullCompletesOnceAndAShortPressOnlyCancels() {
        LongClickProgressView button = newButton();
        touch(button, MotionEvent.ACTION_DOWN);
        // Posted frames run only when the looper is advanced; two seconds of looper time lets the
        // ring fill to its maximum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("complete"), events);
        assertEquals("the ring starts again from empty", 0f, button.progress, 0f);

        events.clear();
        touch(button, MotionEvent.ACTION_DOWN);
        // 40 ms starts the fill but, as the next assertion requires, does not finish it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertTrue(button.progress > 0 && button.progress < button.maxProgress);
        touch(button, MotionEvent.ACTION_UP);
        // Idling after the release lets the ring drain to empty, and cancel must be the only
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("cancel"), events);
        assertEquals(0f, button.progress, 0f);
    }
}
