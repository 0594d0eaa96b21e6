/*
 * Turns a SoundFile's per-frame gains into bar heights scaled to its loudest frame and paints one
 * vertical bar per pixel column, starting offset frames into the sound. The host first calls
 * setSoundFile, then places the selection and playback line in frames with setParameters and
 * setPlayback. The time conversions rest on the sampleRate and samplesPerFrame of that same file.
 * Nothing is drawn until setSoundFile has filled heights. The setters do not redraw, so the caller
 * must invalidate after changing positions. Raw touches, flings and pinch results go only to the
 * listener; the view changes no position itself.
 */
package com.lorrilin.tbox.util.audioclipping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Draws a SoundFile's waveform one frame per pixel, with the selection between the start and end
 * positions in a brighter colour and the playback position as a line. Touches, flings and pinches
 * are handed to the WaveformListener; positions are pixels from the start of the sound.
 */
public class WaveformView extends View {

    public interface WaveformListener {
        /**
         * x is event.getX(), a view coordinate; the frame under it in onDraw is x + offset.
         */
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        /**
         * x is the horizontal fling velocity from GestureDetector in pixels per second, not a
         * position.
         */
        void waveformFling(float x);

        /**
         * Called at the end of each onDraw that found heights; a draw before setSoundFile returns
         * early and does not call it.
         */
        void waveformDraw();

        void waveformZoomIn();

        void waveformZoomOut();
    }

    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private SoundFile soundFile;
    /**
     * Each frame's gain divided by the largest gain, so values lie in 0..1 when gains are
     * non-negative; null until setSoundFile.
     */
    private double[] heights;
    private int sampleRate;
    private int samplesPerFrame;
    /**
     * Frame shown at pixel column 0.
     */
    private int offset;
    /**
     * Frame indices, start inclusive and end exclusive, as onDraw tests them.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * Frame index of the playback line; the initial -1 matches no column while offset is not
     * negative.
     */
    private int playbackPos = -1;
    /**
     * Only sets the margin in onDraw: the tallest bar stops 2 * density pixels from the top and
     * bottom.
     */
    private float density = 1f;
    private boolean drawBorder = true;
    private WaveformListener listener;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.rgb(0x39, 0x76, 0xFF));
        unselectedPaint.setColor(Color.rgb(0xBB, 0xBB, 0xBB));
        playbackPaint.setColor(Color.WHITE);
        borderPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
        borderPaint.setStyle(Paint.Style.STROKE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (listener != null) {
                    listener.waveformFling(vx);
                }
                // Because this returns true, GestureDetector reports the ACTION_UP that ends a
                // fling as consumed, and onTouchEvent then skips waveformTouchEnd for that
                // gesture; waveformFling is called instead.
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (listener == null) {
                    return;
                }
                // At scale end, getScaleFactor is the factor of the last scale step only, so one
                // pinch gives at most one zoom call in the direction of its final movement;
                // exactly 1 gives none.
                if (detector.getScaleFactor() > 1f) {
                    listener.waveformZoomIn();
                } else if (detector.getScaleFactor() < 1f) {
                    listener.waveformZoomOut();
                }
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(SoundFile soundFile) {
        // soundFile is dereferenced at once and must not be null; all conversions below use its
        // rates from here on.
        this.soundFile = soundFile;
        sampleRate = soundFile.getSampleRate();
        samplesPerFrame = soundFile.getSamplesPerFrame();
        computeHeights();
    }

    public boolean isInitialized() {
        return heights != null;
    }

    /**
     * Heights are rebuilt from the same gains and do not depend on density, which only changes the
     * margin onDraw leaves.
     */
    public void recomputeHeights(float density) {
        this.density = density;
        if (soundFile != null) {
            computeHeights();
        }
        invalidate();
    }

    /**
     * Example: gains {2, 8, 4} give max 8 and heights {0.25, 1, 0.5}. Because max starts at 1, a
     * silent sound (all gains 0) divides by 1 instead of 0 and gives all-zero heights.
     */
    private void computeHeights() {
        int[] gains = soundFile.getFrameGains();
        int frames = soundFile.getNumFrames();
        heights = new double[frames];
        double max = 1;
        for (int i = 0; i < frames; i++) {
            max = Math.max(max, gains[i]);
        }
        for (int i = 0; i < frames; i++) {
            heights[i] = gains[i] / max;
        }
    }

    public void setIsDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
        invalidate();
    }

    /**
     * Number of frames, which is also the widest position in pixels because each frame takes one
     * column; 0 before setSoundFile.
     */
    public int maxPos() {
        return heights == null ? 0 : heights.length;
    }

    /**
     * Rounds to the nearest frame. Example: 1.5 s at 44100 Hz with 1024 samples per frame is 66150
     * / 1024 = 64.6; adding 0.5 and truncating gives 65.
     */
    public int secondsToFrames(double seconds) {
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    /**
     * Pixels and frames are the same unit here, one frame per column.
     */
    public int secondsToPixels(double seconds) {
        return secondsToFrames(seconds);
    }

    /**
     * Inverse of secondsToFrames without rounding; returns 0 before a sound is set, so it never
     * divides by zero.
     */
    public double pixelsToSeconds(int pixels) {
        return sampleRate == 0 ? 0 : (double) pixels * samplesPerFrame / sampleRate;
    }

    /**
     * Example: 500 ms at 44100 Hz with 1024 samples per frame gives 500 * 44100 / 1024000 = 21.53;
     * adding 0.5 and truncating gives 22.
     */
    public int millisecsToPixels(int msecs) {
        return (int) (msecs * (double) sampleRate / (1000.0 * samplesPerFrame) + 0.5);
    }

    /**
     * Example: 22 pixels at the same rates give 22 * 1024000 / 44100 = 510.8, rounded to 511 ms,
     * so a round trip from 500 ms can drift by up to half a frame.
     */
    public int pixelsToMillisecs(int pixels) {
        return sampleRate == 0 ? 0 : (int) (pixels * (1000.0 * samplesPerFrame) / sampleRate + 0.5);
    }

    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first and its result is ignored, so the moves of a
        // pinch also reach the raw-touch dispatch below.
        scaleDetector.onTouchEvent(event);
        // Returns true even without a listener so the view keeps getting the rest of the gesture;
        // an event the gesture detector consumed is not forwarded as a raw touch.
        if (gestureDetector.onTouchEvent(event) || listener == null) {
            return true;
        }
        // Only down, move and up are forwarded. A second finger's pointer down or up and
        // ACTION_CANCEL match no case, so a cancelled gesture produces no waveformTouchEnd.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (heights == null) {
            return;
        }
        // Uses the measured size, one column per pixel across the width.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int center = height / 2;
        for (int x = 0; x < width; x++) {
            // Column x shows frame x + offset; drawing stops after the last frame and leaves the
            // rest of the width blank.
            int pos = x + offset;
            if (pos >= heights.length) {
                break;
            }
            // Example: with start 10 and end 20, frames 10 through 19 use the selected paint.
            Paint paint = pos >= selectionStart && pos < selectionEnd ? selectedPaint : unselectedPaint;
            // Half the bar's height. Example: height 1 in a 200 px tall view at density 2 gives
            // center 100 and half 96, so the bar runs from 4 px to 196 px.
            float half = (float) (heights[pos] * (center - 2 * density));
            canvas.drawLine(x, center - half, x, center + half, paint);
            if (pos == playbackPos) {
                // Drawn after the bar so the playback line covers it.
                canvas.drawLine(x, 0, x, height, playbackPaint);
            }
        }
        if (drawBorder) {
            // width - 1 and height - 1 keep the stroke's right and bottom edges inside the view.
            canvas.drawRect(0, 0, width - 1, height - 1, borderPaint);
        }
        if (listener != null) {
            listener.waveformDraw();
        }
    }
}
