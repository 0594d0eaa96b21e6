/*
 * Draws a center bitmap with a ring that fills while the view is held down and drains after
 * release. ACTION_DOWN posts increaseRunnable, which adds speed to progress every 4 ms until
 * maxProgress and then fires onComplete. ACTION_UP or ACTION_CANCEL swaps it for decreaseRunnable,
 * which removes progress every 10 ms and fires onRelease at zero. Both runnables and the touch
 * handler share progress, speed, longPressed and pressStartTime through the one Handler made in
 * init. onDraw enlarges the bitmap while progress is nonzero and draws an arc of progress out of
 * 100.
 */
package com.cytefen.thinkride.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.cytefen.thinkride.R;

public class ControlClickView extends View {
    public Context context;
    public float progress = 0;     // 当前进度值
    public int maxProgress = 100;  // 最大进度值
    public float startAngle = 180; // 起始角度
    public Paint ringPaint;        // 圆环画笔
    public Paint bitmapPaint;      // Bitmap画笔
    public Bitmap centerBitmap;    // 中心图像
    public RectF centerRect;       // 容纳中心图片的矩形
    public RectF ringRect;         // 容纳圆环的矩形
    public RectF bounds;           // 整个控件的绘制范围
    public float viewWidth, viewHeight;
    public float scaledWidth, scaledHeight; // 缩小后的图标大小
    public int ringColor;
    public float ringWidth;
    public int centerColor;
    public int centerImageResId;

    /**
     * Progress units added per tick of increaseRunnable; each press resets it to 2.7, and it
     * becomes 4 once the press passes 100 ms while progress is under 25.
     */
    public float speed = 2.8f; // 控制圆环的变化速度
    /**
     * Set on ACTION_DOWN and compared against the clock on each tick to detect the 100 ms
     * threshold.
     */
    public long pressStartTime;
    /**
     * Cleared on each press so the speed check in increaseRunnable runs only once per press.
     */
    public boolean longPressed = false;

    public Handler handler;
    public Runnable increaseRunnable;
    public Runnable decreaseRunnable;

    public LongClickStateListener longClickStateListener;
    public String key;

    public String getKey() {
        return key;
    }

    // 长按状态的监听器接口
    public interface LongClickStateListener {

        /**
         * Called after every tick of both runnables with the updated progress value.
         */
        void onProgress(float progress);

        /**
         * Called when the draining ring reaches 0, just before the final onProgress(0).
         */
        void onRelease(View view);

        /**
         * Called once progress reaches maxProgress; progress is already zeroed when this runs.
         */
        void onComplete(View view);
    }

    public ControlClickView(Context context) {
        this(context, null);
    }

    public ControlClickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlClickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs);
        init();
    }

    // 该方法接收一个 Context 对象和一个可能为 null 的 AttributeSet 对象作为参数
    public final void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // Reads the LongClickProgressView styleable; with the one-argument constructor attrs is
        // null and no attribute is found, so centerBitmap stays null until setCenterImage.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LongClickProgressView);
        Drawable centerDrawable = typedArray.getDrawable(R.styleable.LongClickProgressView_centerDrawable);
        if (centerDrawable != null) {
            // The cast requires a BitmapDrawable; any other drawable type for centerDrawable
            // throws ClassCastException.
            centerBitmap = ((BitmapDrawable) centerDrawable).getBitmap(); // 获取 centerDrawable 的 Bitmap 对象，并将其赋值给成员变量 centerBitmap
        }
    }

    public final void init() {
        // 初始化控件的属性，如圆环宽度、颜色、进度条颜色等
        ringWidth = getResources().getDimensionPixelSize(R.dimen.sqdp_6);
        ringColor = Color.parseColor("#FFFFBB00");
        centerColor = Color.parseColor("#FFFFFFFF");

        // 初始化圆环画笔
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setFilterBitmap(true);

        // 初始化Bitmap画笔
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        // 初始化绘制范围矩形
        bounds = new RectF();
        centerRect = new RectF();
        ringRect = new RectF();

        // Bound to the looper of the constructing thread, so both runnables and the touch handler
        // change progress on that thread.
        handler = new Handler();
        increaseRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs once per press, on the first tick after 100 ms have passed since
                // ACTION_DOWN.
                if (!longPressed && (System.currentTimeMillis() - pressStartTime) > 100) {
                    longPressed = true;

                    // 按压超过100毫秒且进度小于25时，将速度设为4
                    if (progress < 25) {
                        speed = 4f;
                    }
                }

                // At speed 2.7 from 0, 37 ticks reach 99.9 and the 38th reaches 102.6, so progress
                // can overshoot maxProgress on the last tick.
                progress += speed;
                setProgress(progress);
                if (longClickStateListener != null) {
                    longClickStateListener.onProgress(progress);
                }

                // 当进度满时，进行相应的操作或调用回调
                if (progress < maxProgress) {
                    handler.postDelayed(this, 4);
                } else {
                    // The field is zeroed directly, without setProgress, before onComplete is
                    // called.
                    progress = 0;
                    if (longClickStateListener != null) {
                        longClickStateListener.onComplete(ControlClickView.this);
                    }
                }
            }
        };
        decreaseRunnable = new Runnable() {
            @Override
            public void run() {
                // Repaints the current value first; if nothing is left to drain, the run ends here
                // without reposting or calling the listener.
                setProgress(progress);
                if (progress <= 0) return;

                // 根据进度值逐渐减少
                if (progress < 10) {
                    progress -= 2;   // 当进度小于10时，逐渐减少进度
                } else {
                    progress -= 7f;   // 当进度大于等于10时，逐渐减少进度
                }
                if (progress > 0) {
                    handler.postDelayed(this, 10);
                } else {
                    // Clamps undershoot, such as 1 - 2 = -1, back to 0.
                    progress = 0;
                    if (longClickStateListener != null) {
                        longClickStateListener.onRelease(ControlClickView.this);
                    }
                }

                // 设置进度到相应的控件或执行其他操作
                if (longClickStateListener != null) {
                    longClickStateListener.onProgress(progress);
                }
            }
        };
    }

    /**
     * Adds 0.5 for rounding but returns a float without truncating, so 6 dp at density 3 gives
     * 18.5.
     */
    public float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density + 0.5f;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // Bitmap area is 75% of each side; an 80 px view gives 60, leaving a 10 px margin on each
        // side.
        scaledWidth = w * 6f / 8f;
        scaledHeight = h * 6f / 8f;

        if (ringWidth == 0) {
            // Fallback ring width is the average side divided by 30, so a 90×90 view gives 3 px.
            ringWidth = (viewWidth + viewHeight) / 2 / 30f;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN keeps this view receiving the rest of the gesture; all
        // other actions return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                speed = 2.7f; // 按下时恢复正常速度

                pressStartTime = System.currentTimeMillis();
                longPressed = false;
                handler.post(increaseRunnable);
                // Cancelling any pending drain keeps the two runnables from changing progress at
                // the same time.
                handler.removeCallbacks(decreaseRunnable);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The fill loop stops first, so the drain starts from the progress reached at
                // release.
                handler.removeCallbacks(increaseRunnable);
                handler.post(decreaseRunnable);
                break;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 设置绘制范围
        bounds.set(0, 0, viewWidth, viewHeight);

        // This width-based margin is used for all four edges of the resting bitmap rectangle.
        float offset = (viewWidth - scaledWidth) / 2;  // 将图标缩小为原来的75%

        // 设置圆环画笔的宽度
        ringPaint.setStrokeWidth(ringWidth);

        // 设置中心图片的缩放后的矩形，使其位于中心
        if (progress == 0) {
            centerRect.set(offset, offset, viewWidth - offset, viewHeight - offset);
        } else {
            // While progress is nonzero the bitmap grows by 5% of the average side on each edge;
            // for 80×80, t = 4 and the rect spans 6..74 instead of 10..70.
            float t = (float) ((viewHeight + viewWidth) / 2 * 0.05);
            centerRect.set(offset - t, offset - t, viewWidth - offset + t, viewWidth - offset + t);
            // ringRect is updated only in this branch; at progress 0 the arc below has a sweep of
            // 0.
            ringRect.set(ringWidth, ringWidth, viewWidth - ringWidth, viewHeight - ringWidth);
        }

        // 绘制中心图片
        if (centerBitmap != null) {
            canvas.drawBitmap(centerBitmap, null, centerRect, bitmapPaint);
        }

        // Divides by 100, not maxProgress: progress 25 gives 90°, drawn clockwise from startAngle
        // (180 is the 9 o'clock position).
        float sweepAngle = (progress / 100) * 360;

        // 绘制圆环
        float diameter = viewWidth - 2 * ringWidth;
        float cx = viewWidth / 2;
        float cy = viewHeight / 2;
        float radius = diameter / 2;

        // An arc this short would be almost invisible, so a dot of radius ringWidth/4 is drawn at
        // the start point instead.
        if (progress > 0 && progress <= 1) { // 特殊处理进度不超过1的情况
            PointF lastPoint = pointOnCircle(cx, cy, radius, startAngle);
            canvas.drawCircle(lastPoint.x, lastPoint.y, ringWidth / 4, ringPaint);
        } else {
            canvas.drawArc(ringRect, startAngle, sweepAngle, false, ringPaint);
        }
    }

    // 获取圆上指定角度处的坐标
    public final PointF pointOnCircle(float cx, float cy, float radius, float angle) {
        // Converts degrees to radians; because screen y grows downward, increasing angles go
        // clockwise, matching drawArc.
        float angleInRadians = angle * 3.1415925f / 180f;
        float x = (float) (cx + radius * Math.cos(angleInRadians));
        float y = (float) (cy + radius * Math.sin(angleInRadians));
        return new PointF(x, y);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setCenterColor(int color) {
        this.centerColor = color;
        invalidate();
    }

    public void setCenterImage(int resId) {
        this.centerImageResId = resId;
        // Decodes the resource again on each call and replaces any bitmap taken from the XML
        // attribute.
        centerBitmap = BitmapFactory.decodeResource(context.getResources(), centerImageResId);
        invalidate();
    }

    public void setStartAngle(float angle) {
        this.startAngle = angle;
        invalidate();
    }

    public void setRingColor(int color) {
        this.ringColor = color;
        ringPaint.setColor(color);
        invalidate();
    }

    public void setRingWidth(float width) {
        // Takes dp and converts it, unlike the initial width from init, which is already in
        // pixels.
        this.ringWidth = dpToPx(context, width);
        invalidate();
    }

    public void setKey(String key) {
        this.key = key;
    }

    // 添加长按状态的监听器方法
    public void setOnLongClickStateListener(LongClickStateListener listener) {
        this.longClickStateListener = listener;
    }
}
