package com.cytefen.thinkride.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BrakingForceParent extends FrameLayout {

    private int maxValue = 10;

    private Handler handler;
    private int targetHeight;
    private int trackHeight;
    private int frameDelay = 2;
    private final int duration = 20;
    private int viewWidth;
    private int margin = 3;
    private int remainder = 0;

    public BrakingForceParent(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BrakingForceParent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrakingForceParent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(handler == null) {
            // The handler is created on attach, so setData before attach or after detach finds it
            // null and then takes one step without the timed ones.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // Keeps stepping until the child height reaches the target; each message moves
                    // it at most 2 px.
                    if (brakeView.getHeight() != targetHeight) {
                        animateStep();
                        sendEmptyMessageDelayed(0, frameDelay);
                    }
                }
            };
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private BrakingForceView brakeView;


    private boolean isMeasure = false;
    private int unitHeight;

    /**
     * <p>Called by the view system when the new size is got know for this view.
     * You should override this method if you need to receive the new size even
     * if it is the same size as the old.</p>
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     *
     * @see #onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first size is used; later size changes keep the old track height and unit
        // height.
        if (!isMeasure) {
            viewWidth = w;
            isMeasure = true;
            trackHeight = h - margin * 2;
            // The track is split into maxValue units with the leftover pixels kept aside, e.g.
            // height 106 gives track 100 with margins of 3, so unit 10 and remainder 0.
            unitHeight = trackHeight / maxValue;
            remainder = trackHeight % maxValue;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void initView(Context context) {
        setPadding(1, 1, 1, 1);

        brakeView = new BrakingForceView(context);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.gravity = Gravity.BOTTOM;
        brakeView.setLayoutParams(layoutParams);
        addView(brakeView);
    }

    /**
     * 设置数据，数据范围从0--10
     * @param value
     */
    public void setData(double value) {
        double newValue = value;
        // Only the upper bound is clamped; negative values are passed through.
        if (value > maxValue) {
            newValue = maxValue;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The remainder is always added, so value 0 still gives a height equal to the leftover
        // pixels.
        targetHeight = (int) (newValue * unitHeight + remainder);
        int diffHeight = Math.abs(targetHeight - brakeView.getHeight()); //当前高度与目标高度的差值
        float percent = 1.0f - diffHeight * 1.0f / trackHeight;
        // A larger jump gives a shorter delay per frame, e.g. a jump over half the track gives 20
        // * 0.5 = 10 ms; a jump of the full track gives 0 ms.
        frameDelay = (int) (duration * percent);
        animateStep();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, frameDelay);
        }
    }

    /**
     * 绘制每一帧的动画
     */
    private void animateStep() {

        //间隔一定的时间 动态改变高度
        int minStep = 2;
        int stepHeight;

        // Before the first layout the height is 0, so growth starts from empty.
        int currentHeight = brakeView.getHeight(); //当前高度
        if (brakeView.getHeight() < targetHeight) { // 增
            stepHeight = Math.min(currentHeight + minStep, targetHeight);
        } else {
            stepHeight = Math.max(currentHeight - minStep, targetHeight);
        }

        ViewGroup.LayoutParams layoutParams = brakeView.getLayoutParams();
        layoutParams.height = stepHeight;
        brakeView.setLayoutParams(layoutParams);

        // 根据高度计算出对应的颜色
        float percent = (layoutParams.height * 1.0f) / trackHeight; // 百分比
        int startColor = Color.parseColor("#F7FF00"); // 黄色
        int endColor = Color.parseColor("#FF4760"); // 红色
        int gradientColor = blendColor(percent, startColor, endColor);
        brakeView.setColor(gradientColor);
    }

    // 根据百分比混合两种颜色
    private int blendColor(float percent, int startColor, int endColor) {
        int startRed = Color.red(startColor);
        int startGreen = Color.green(startColor);
        int startBlue = Color.blue(startColor);
        int startAlpha = Color.alpha(startColor);

        int endRed = Color.red(endColor);
        int endGreen = Color.green(endColor);
        int endBlue = Color.blue(endColor);
        int endAlpha = Color.alpha(endColor);

        // Each channel is interpolated linearly; percent 0.5 gives the midpoint of start and end.
        int newRed = (int) (startRed + (endRed - startRed) * percent);
        int newGreen = (int) (startGreen + (endGreen - startGreen) * percent);
        int newBlue = (int) (startBlue + (endBlue - startBlue) * percent);
        int newAlpha = (int) (startAlpha + (endAlpha - startAlpha) * percent);

        return Color.argb(newAlpha, newRed, newGreen, newBlue);
    }
}
