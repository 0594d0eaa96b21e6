/*
 * Draws a 240-degree gauge starting at 150 degrees and animates its progress arc toward a
 * requested rpm. The gauge has a filled background segment, a yellow progress arc, major and minor
 * ticks, labels "0" to "12" and an outer ring. onMeasure sizes the view from a 260dp preferred
 * width and fills in the radius, center and rectangles that onDraw reads, so drawing relies on a
 * prior measure pass. setRotationAngle posts to the view's Handler, which calls beginStep to
 * compute a per-frame step and then advances progressSweep over frameCount frames, 2 ms apart,
 * invalidating each time. currentValue holds the committed sweep and pendingStep the part reached
 * within the running animation.
 */
package com.lorrilin.tbox.wedigt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrilin.tbox.R;

public class DashboardView extends View {
    // 画笔
    public Paint paint;
    // 外边距
    public int padding;
    // 半径
    public float radius;
    // 中心 x
    public float centerX;
    // 中心 y
    public float centerY;
    // 画刻度同心圆需要的矩形
    public RectF scaleRect;
    /**
     * Bounds of the outer border arc, also used to place the unit caption; set in onMeasure.
     */
    public RectF ringRect;
    /**
     * Bounds of the thick progress arc, inset on each side by labelOffset, the label height and
     * 2.7dp.
     */
    public RectF progressRect;
    // 开始的角度
    public float startAngle = 150;
    // 扫过的角度
    public float sweepAngle = 240;
    // 最小值
    public int minValue = 0;
    // 最大值
    public int maxValue = 180;
    // 大刻度个数
    public int majorTicks = 12;
    // 每个大刻度细分的份数
    public int minorTicksPerMajor = 2;
    // 刻度文本
    public String[] labels;
    // 指针长度
    public float needleRadius;
    // 指针宽度
    public float trackWidth;
    // 扇形
    public RectF outerRect;
    // 文字偏移
    public float labelOffset;
    // 刻度线宽度
    public float strokeWidth;
    // 刻度线间隙
    public float gap;
    // 文本绘制的矩形
    public Rect textBounds;
    /**
     * Left inset of ringRect: padding plus stroke width plus twice the width of a 16sp "0". onDraw
     * also uses it as a distance when placing tick ends.
     */
    public float ringInset;
    /**
     * Number of frames in every progress animation, and also the magnitude of the message code
     * that beginStep sends.
     */
    public final int frameCount = 30;
    public int currentIndex = 0;
    /**
     * Rpm that maps onto the full sweepAngle; setRotationAngle clamps its input to this value.
     */
    public float maxRpm = 12000;
    /**
     * Only measured, not drawn: the label loop takes the bounds of its leading characters.
     */
    public String unit = "km/h";

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDrawing();
    }

    // 矢量画刻度需要的公共方法
    public float[] getCoordinatePoint(float radius, float angle) {
        // Returns the point at the given distance from (centerX, centerY) in canvas degrees,
        // measured clockwise from +x with y pointing down. Each quadrant branch reduces to (cos a,
        // sin a), so angles above 360 and negative angles still give the right point. Example: 150
        // gives (centerX - 0.866r, centerY + 0.5r), which is lower left.
        float[] point = new float[2];
        double arcAngle = Math.toRadians(angle);
        if (angle < 90) {
            point[0] = (float) (centerX + Math.cos(arcAngle) * radius);
            point[1] = (float) (centerY + Math.sin(arcAngle) * radius);
        } else if (angle == 90) {
            point[0] = centerX;
            point[1] = centerY + radius;
        } else if (angle > 90 && angle < 180) {
            arcAngle = Math.PI * (180 - angle) / 180.0;
            point[0] = (float) (centerX - Math.cos(arcAngle) * radius);
            point[1] = (float) (centerY + Math.sin(arcAngle) * radius);
        } else if (angle == 180) {
            point[0] = centerX - radius;
            point[1] = centerY;
        } else if (angle > 180 && angle < 270) {
            arcAngle = Math.PI * (angle - 180) / 180.0;
            point[0] = (float) (centerX - Math.cos(arcAngle) * radius);
            point[1] = (float) (centerY - Math.sin(arcAngle) * radius);
        } else if (angle == 270) {
            point[0] = centerX;
            point[1] = centerY - radius;
        } else {
            arcAngle = Math.PI * (360 - angle) / 180.0;
            point[0] = (float) (centerX + Math.cos(arcAngle) * radius);
            point[1] = (float) (centerY - Math.sin(arcAngle) * radius);
        }
        return point;
    }

    /**
     * dp转px
     * @param dp 尺寸
     * @return 转换结果
     */
    public final float dp(float dp){
        // Uses the system display metrics rather than this view's context resources.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * sp转px
     * @param sp 尺寸
     * @return 转换结果
     */
    public final int sp(int sp){
        // The result is truncated to int.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * 初始化绘制工具
     */
    public final void initDrawing(){
        // Tick spacing derives from a 1.5dp stroke: gap = stroke + 8dp, and labelOffset = gap +
        // 4dp.
        strokeWidth = dp(1.5f);
        gap = strokeWidth + dp(8);
        labelOffset = gap + dp(4);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        outerRect = new RectF();
        ringRect = new RectF();
        scaleRect = new RectF();
        progressRect = new RectF();
        textBounds = new Rect();
        // One label per major tick plus the end point, so 13 labels for 12 majors. Label 0 is "0",
        // labels 1 to 9 are zero-padded ("01" to "09"), and the rest are plain ("10" to "12").
        labels = new String[majorTicks +1];
        for (int i = 0; i < labels.length; i++) {
            int range = (maxValue - minValue) / majorTicks;
            if (i == 0)
                labels[i] = "0";
            else
                labels[i] = i < 10? "0"+i:String.valueOf(i);
        }
    }

    /**
     * 测量控件尺寸，并计算绘制用的半径、中心和各矩形
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The largest of the four paddings is applied to every side, so the gauge is inset evenly.
        padding = Math.max(Math.max(getPaddingLeft(),getPaddingTop()),Math.max(getPaddingRight(),getPaddingBottom()));
        setPadding(padding, padding,padding, padding);
        // The bounds of a 16sp "0" size the gutter for the ticks and labels. onDraw resets the
        // paint to this size at its end, so this measure sees the same state on each pass.
        paint.setTextSize(sp(16));
        paint.getTextBounds("0",0,1,textBounds);
        // 2倍line宽
        int vernierWidth = textBounds.width()*2;
        ringInset = getPaddingLeft() + strokeWidth + vernierWidth;
        // 限制控件尺寸
        int setWidthDp = (int) dp(260);
        int desiredWidth = View.resolveSize(setWidthDp, widthMeasureSpec);
        // 以此为基础计算需要canvas的宽高，最后再决定弧度大小，使弧度贴合view尺寸
        radius = (desiredWidth - padding * 2 - strokeWidth * 2) / 2f;
        float[] startPoint = getCoordinatePoint(radius,startAngle);
        float[] endPoint = getCoordinatePoint(radius,startAngle+ sweepAngle);
        // The height only has to reach the lower arc endpoints. Subtracting centerY cancels
        // whatever value the center still has from an earlier pass. At 150 and 390 degrees the
        // endpoints sit 0.5r below the center, so height = 1.5r + two strokes + vertical padding,
        // about 195dp in the example above.
        int desiredHeight = (int) Math.max(startPoint[1]-centerY+radius+strokeWidth*2,endPoint[1]-centerY+radius+strokeWidth*2)+getPaddingTop()+getPaddingBottom();
        setMeasuredDimension(desiredWidth, desiredHeight);
        // 以测量宽度的一半作为中心
        centerX = centerY = getMeasuredWidth() / 2f;
        // 外圈边框矩形
        ringRect.set(ringInset,getPaddingTop() + strokeWidth + vernierWidth
                , getMeasuredWidth() - getPaddingRight() - strokeWidth - vernierWidth
                , getMeasuredWidth() - getPaddingBottom() - strokeWidth - vernierWidth);
        // 刻度线绘制矩形
        scaleRect.set(getPaddingLeft() + labelOffset + textBounds.height() + dp(25)
                , getPaddingTop() + labelOffset + textBounds.height() + dp(25)
                , getMeasuredWidth() - getPaddingRight() - labelOffset - textBounds.height() - dp(25)
                , getMeasuredWidth() - getPaddingBottom() - labelOffset - textBounds.height() - dp(25));
        // 进度条绘制矩形
        progressRect.set(getPaddingLeft() + labelOffset + textBounds.height() + dp(2.7f)
                , getPaddingTop() + labelOffset + textBounds.height() + dp(2.7f)
                , getMeasuredWidth() - getPaddingRight() - labelOffset - textBounds.height() - dp(2.7f)
                , getMeasuredWidth() - getPaddingBottom() - labelOffset - textBounds.height() - dp(2.7f));
        needleRadius = radius - dp(30);
        trackWidth = dp(25);
        // outerRect backs the filled background segment; it starts 5dp in but extends to the full
        // measured width.
        outerRect.set(dp(5), dp(5), getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With FILL style and useCenter false, drawArc fills the segment between the 240-degree
        // arc and its chord in dark gray.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#2C2C2C"));
        // 灰色背景色扇形
        canvas.save();
        // 从 startAngle 开始画，扫过 sweepAngle
        canvas.drawArc(outerRect, startAngle, sweepAngle, false, paint);
        canvas.restore();
        // The progress arc is a 22dp stroke from startAngle + 6 over progressSweep degrees, drawn
        // only while progressSweep is not negative.
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(22));
        paint.setColor(Color.parseColor("#FBE720"));
        // 进度弧
        if (progressSweep >= 0) {
            canvas.save();
            canvas.drawArc(progressRect, startAngle+6, progressSweep, false, paint);
            canvas.restore();
        }

        // 以起始角计算最低刻度线的方向
        double cos = Math.cos(Math.toRadians(startAngle-180));
        // cos and sin of startAngle - 180 negate the first tick's direction, so (center + radius)
        // - L*(cos, sin) lies L along startAngle. center + radius equals centerX here, since
        // centerX = padding + stroke + radius. For startAngle 150, cos is 0.866 and sin is -0.5.
        double sin = Math.sin(Math.toRadians(startAngle-180));
        paint.setStrokeWidth(strokeWidth*1.5f);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        float center = padding + strokeWidth;
        // The outer end of a tick lies radius - ringInset + glyph width + 1.2 strokes from the
        // center. The inner end lies radius - gap - center - half a stroke from the center.
        float startX = (float) (center + radius - (radius- ringInset+textBounds.width()+paint.getStrokeWidth()*1.2)*cos);
        float startY = (float) (center + radius - (radius- ringInset+textBounds.width()+paint.getStrokeWidth()*1.2)*sin);
        float stopX = (float) (center + radius - (radius-gap*1.0f-center-strokeWidth/2.0f)*cos);
        float stopY = (float) (center + radius - (radius-gap*1.0f-center-strokeWidth/2.0f)*sin);
        canvas.save();
        paint.setColor(Color.parseColor("#FFEE00"));
        // This first line is the tick at startAngle; the loop then rotates the canvas before each
        // later draw.
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        // 20 degrees between major ticks by default (240/12).
        float countAngle = sweepAngle *1.0f / majorTicks;
        float phaseDis = paint.getStrokeWidth()/3;
        // 大刻度
        for (int i = 0; i < majorTicks; i++) {
            // Rotation accumulates within the save/restore pair, so iteration i draws at
            // startAngle + 20(i+1), reaching 390 at i = 11 where the loop breaks: 13 major ticks
            // in all. The pivot is offset from the center by one stroke width.
            canvas.rotate(countAngle, centerX+strokeWidth, centerY+strokeWidth);
            // Each tick is the same line nudged along its own direction: subtracting phaseDis
            // moves it outward and adding moves it inward. The first six rotated ticks shift
            // outward by phaseDis.
            if (i < majorTicks/2) {
                canvas.drawLine((float) (startX- phaseDis*cos), (float) (startY-phaseDis*sin),
                        (float) (stopX-phaseDis*cos), (float) (stopY-phaseDis*sin), paint);
            }else {
                // For i = 6 to 9 the inward shift is offset + phaseDis: -0.5 phaseDis for i=6,
                // +0.5 phaseDis for i=7, and phaseDis plus 2 or 3 pixels for i=8 and 9. i=10 moves
                // 5 phaseDis inward. i=11 moves x inward by 5 phaseDis but y outward by 3
                // phaseDis.
                float offset = i - 6;
                if (i == 6) {
                    offset = (float) (-phaseDis*1.5);
                }else if (i == 7) {
                    offset = -phaseDis/2;
                }
                if (i == 10) {
                    canvas.drawLine((float) (startX+5* phaseDis*cos), (float) (startY+5* phaseDis*sin),
                            (float) (stopX+5* phaseDis*cos), (float) (stopY+5* phaseDis*sin), paint);
                }else if (i == 11) {
                    canvas.drawLine((float) (startX+5*phaseDis*cos), (float) (startY-(5*phaseDis-2*phaseDis)*sin),
                            (float) (stopX+5*phaseDis*cos), (float) (stopY-(5*phaseDis-2*phaseDis)*sin), paint);
                    break;
                }else {
                    canvas.drawLine((float) (startX+(offset+phaseDis)*cos), (float) (startY+(offset+ phaseDis)*sin),
                            (float) (stopX+(offset+ phaseDis)*cos), (float) (stopY+(offset+ phaseDis)*sin), paint);
                }
            }
        }
        canvas.restore();
        canvas.save();
        paint.setStrokeWidth(strokeWidth*0.75f);
        // Minor ticks share the outer end of the major ticks but stop at radius - 2*gap, so they
        // are shorter.
        float shortLineStopX = (float) (center + radius - (radius-gap*2)*cos);
        float shortLineStopY = (float) (center + radius - (radius-gap*2)*sin);
        // 10 degrees per minor step by default (240/24).
        float minorTickAngle = sweepAngle *1.0f / (majorTicks*minorTicksPerMajor);
        // 小刻度
        for (int i = 1; i< majorTicks*minorTicksPerMajor; i++) {
            // The canvas rotates before the skip, so the angle keeps advancing. Even steps
            // coincide with major ticks and are skipped, leaving 12 minor ticks at odd steps 1 to
            // 23.
            canvas.rotate(minorTickAngle, centerX+strokeWidth, centerY+strokeWidth);
            // 跳过与大刻度重合的位置
            if (i%minorTicksPerMajor == 0) {
                continue;
            }
            // Steps 15 and 17 pull the inner end in by one stroke. Steps 19, 21 and 23 shift the
            // outer end in by 1.5 strokes and the inner end by two.
            if (i >= 14 && i < 18) {
                canvas.drawLine(startX, startY, (float) (shortLineStopX+strokeWidth*cos), (float) (shortLineStopY+strokeWidth*sin), paint);
            }else if (i >= 18) {
                canvas.drawLine((float) (startX+strokeWidth*1.5*cos), (float) (startY+strokeWidth*1.5*sin),
                        (float) (shortLineStopX+2*strokeWidth*cos), (float)(shortLineStopY+2*strokeWidth*sin), paint);
            }else {
                canvas.drawLine(startX, startY, shortLineStopX, shortLineStopY, paint);
            }
        }
        canvas.restore();

        // 外圈边框
        paint.setStrokeWidth(strokeWidth*1.5f);
        // Border arc on ringRect over the full sweep, still in STROKE style.
        paint.setColor(ContextCompat.getColor(getContext(),R.color.ring_color));
        canvas.drawArc(ringRect, startAngle, sweepAngle, false, paint);

        // 画单位
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ContextCompat.getColor(getContext(),R.color.ring_color));
        paint.setTextSize(sp(7));
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.FILL);

        Rect rect = new Rect();
        // The unit caption is placed from ringRect's bottom-right, moved left by half its measured
        // width and up by 40dp.
        paint.getTextBounds("x1000r/min",0,10,rect);
        float p = dp(40);
        canvas.drawText("x1000r/min",ringRect.right - rect.right/2, ringRect.bottom - p,paint);

        paint.setTextSize(sp(10));
        // 画刻度数字
        countAngle = sweepAngle *1.0f / majorTicks;
        // Labels are placed every 20 degrees at radius - labelOffset from the center and aligned
        // by angle. Labels at 150 to 210 degrees (i 0 to 3) align left, 330 to 30 (i 9 to 12)
        // align right, and 230 to 310 are centered.
        for (int i = 0; i <= majorTicks; i++) {
            // 计算坐标
            float angle = startAngle + i *countAngle;
            float[] point = getCoordinatePoint(radius -labelOffset, angle);
            // 设置各自文字显示方向
            float afterAngle = angle %360;
            if(afterAngle > 135 && afterAngle<225) {
                // 左侧文字左对齐
                paint.setTextAlign(Paint.Align.LEFT);
            }else if((afterAngle >= 0 && afterAngle < 45) || (afterAngle > 315 && afterAngle <= 360)) {
                // 右侧文字右对齐
                paint.setTextAlign(Paint.Align.RIGHT);
            }else{
                // 其余居中
                paint.setTextAlign(Paint.Align.CENTER);
            }
            // textWidth and textHeight come from the first labels[i].length() characters of unit,
            // not from the label itself, and they overwrite the shared textBounds.
            paint.getTextBounds(unit,0, labels[i].length(), textBounds);
            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            // 按位置微调各刻度数字的坐标
            if (i == 0) {
                // Each index gets a fixed offset from its arc point, scaled by those text bounds.
                canvas.drawText(labels[i],point[0]-textWidth*2, point[1]+ textHeight,paint);
            }else if (i < 2) {
                canvas.drawText(labels[i],point[0]-textWidth*1.1f, point[1]+ textHeight/2,paint);
            }else if (i < 3) {
                canvas.drawText(labels[i],point[0]-textWidth*1.2f, point[1]+ textHeight/3,paint);
            }else if (i < 4) {
                canvas.drawText(labels[i],point[0]-textWidth*1.1f, point[1],paint);
            }else if (i < 5) {
                canvas.drawText(labels[i],point[0]-textWidth*0.5f, point[1]-textWidth*0.1f,paint);
            }else if (i < 6) {
                canvas.drawText(labels[i],point[0], point[1]-textWidth*0.2f,paint);
            }else if (i < 7) {
                canvas.drawText(labels[i],point[0]+textWidth*0.2f, point[1]-textWidth*0.2f,paint);
            }else if(i < 8) {
                canvas.drawText(labels[i],point[0]+textWidth*0.3f, point[1]-textWidth*0.1f,paint);
            }else if(i < 9) {
                canvas.drawText(labels[i],point[0]+textWidth*0.8f, point[1]+textWidth*0.2f,paint);
            }else if (i < 10) {
                canvas.drawText(labels[i],point[0]+textWidth*1.2f, point[1]+textHeight*0.9f,paint);
            }else if (i < 11){
                canvas.drawText(labels[i],point[0]+textWidth*1.0f, point[1]+textHeight*1.0f,paint);
            }else if (i < 12) {
                // This color stays on the paint, so labels 11 and 12 are both red until ring_color
                // is set again for the scale arc.
                paint.setColor(Color.parseColor("#FF4444"));
                canvas.drawText(labels[i],point[0]+textWidth*1.1f, point[1]+textHeight*1.1f,paint);
            }else {
                canvas.drawText(labels[i],point[0]+textWidth*1.1f, point[1]+textHeight*1.1f,paint);
            }
        }

        // 刻度弧
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth*1.5f);
        paint.setColor(getResources().getColor(R.color.ring_color));
        // The inner scale arc is one degree shorter at each end: 151 to 389 by default.
        canvas.drawArc(scaleRect, startAngle+1, sweepAngle - 2, false, paint);

        // Restores cap, style, shader, text size and the textBounds of a 16sp "0", because the
        // paint and textBounds fields are shared with onMeasure and later passes.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        paint.setTextSize(sp(16));
        paint.getTextBounds("0",0,1,textBounds);
    }

    /**
     * 移除未处理的动画消息
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued frames and any pending start message so no further redraws are posted.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static entry point the handler uses to start a new animation on the given view.
     */
    public static void triggerStep(DashboardView view) {
        view.beginStep();
    }

    public final void beginStep() {
        // Folds progress from an interrupted animation into currentValue, so the new animation
        // starts from the arc that was last drawn.
        currentValue = currentValue + pendingStep;
        pendingStep = 0;
        // Per-frame change in sweep degrees: the target mapped onto sweepAngle, minus 11, minus
        // currentValue, divided over frameCount frames. Example: 6000 rpm maps to 120, so starting
        // from 0 the step is (120 - 11)/30 ≈ 3.63. A target of 0 maps to -11.
        stepSize = (targetValue/maxRpm*sweepAngle-11-currentValue)/frameCount;
        // Nothing is posted when the target lands exactly on the current value.
        if (stepSize == 0) {
            return;
        }
        Message message = new Message();
        // The code is +30 when growing and -30 when shrinking.
        message.what = stepSize < 0? -frameCount:frameCount;
        // 一直向 0 靠近
        message.arg1 = 1;
        // progressSweep is reset before the first frame; each frame recomputes it from
        // currentValue.
        progressSweep = 0;
        handler.sendMessage(message);
    }

    public void setRotationAngle(float currentRpm){
        // Clamps to maxRpm, so any higher reading shows as the full sweep.
        if (currentRpm >= maxRpm) {
            currentRpm = maxRpm;
        }
        // Once committed plus pending progress reaches sweepAngle (240), new readings are ignored.
        if (currentValue + pendingStep >= sweepAngle) {
            return;
        }
        // 防止重复的动画任务
        handler.removeCallbacksAndMessages(null);
        targetValue = currentRpm;
        // The work runs on the handler's looper: code 1000 makes handleMessage call beginStep.
        handler.sendEmptyMessage(1000);
    }

    /**
     * Sweep added by the running animation but not yet folded into currentValue.
     */
    public float pendingStep;
    /**
     * Degrees added per frame; negative when the arc shrinks.
     */
    public float stepSize = 0;
    /**
     * Sweep passed to drawArc for the progress arc.
     */
    public float progressSweep;
    /**
     * Committed sweep in degrees, updated when an animation finishes.
     */
    public float currentValue = 0;
    /**
     * Target reading in rpm, already clamped to maxRpm.
     */
    public float targetValue;
    /**
     * Handler() binds to the looper of the thread that creates the view, so the view must be built
     * on a looper thread such as the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Code 1000 starts an animation and code 0 ends one. Any other code counts the frames
            // left, with its sign giving the direction.
            if (msg.what == 1000) {
                triggerStep(DashboardView.this);
                return;
            }
            if (msg.what == 0) return;
            if (msg.what < 0) {
                // Shrinking frame: -30 becomes -29 on the first frame, so pendingStep = (30 - 29)
                // * stepSize. Example: currentValue 109 with target 0 gives stepSize -4. Frame 28
                // yields 109 - 112 = -3, which is clamped to 0 and ends the chain with no further
                // message.
                int temp = ++msg.what;
                pendingStep = (frameCount+msg.what)*stepSize;
                progressSweep = pendingStep + currentValue;
                // 步数限制
                if (progressSweep < 0) {
                    progressSweep = 0;
                    invalidate();
                    currentValue = 0;
                    return;
                }
                // temp reaches 0 on frame 30, when all 30 steps are committed.
                if (temp == 0) {
                    // 最后一步时累计完整的值
                    currentValue = currentValue+ frameCount*stepSize;
                    pendingStep = 0;
                }
                msg.what = temp;
            }else if(msg.what > 0){
                // Growing frame: the code is decremented first, so frame k (code 30 - k) gives
                // pendingStep = k * stepSize, reaching 30 * stepSize on the last frame.
                pendingStep = (frameCount-(--msg.what))*stepSize;
                progressSweep = pendingStep + currentValue;
                if (msg.what == 0) {
                    // Both branches give currentValue + 30 * stepSize, since progressSweep already
                    // equals that sum here.
                    if (currentValue == 0) {
                        currentValue = progressSweep;
                    }else {
                        currentValue = currentValue+ frameCount*stepSize;
                    }
                    pendingStep = 0;
                }
            }
            invalidate();
            // Reposts with the remaining count 2 ms later. After the last frame the code is 0, and
            // that message does nothing.
            sendEmptyMessageDelayed(msg.what,2);
        }
    };

}
