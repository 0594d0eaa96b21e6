/*
 * Draws a battery icon: a rounded outline, a small terminal on the right, and a rounded fill whose
 * width follows a 0–100 level and whose colour depends on that level or on charging. onMeasure
 * stores the measured size that onDraw uses. While charging, a Timer thread steps the level by 10
 * through setPower. Attach and detach start and stop that timer.
 */
package com.cytefen.thinkride.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.cytefen.thinkride.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义电池电量显示控件
 * 提供充电动画和电量显示功能，颜色随电量变化
 */
public class BatteryView extends View {

    /**
     * 当前电池电量百分比 (0-100)
     */
    private int power = 100;

    /**
     * 内边距，边框与填充之间的间距
     */
    private int padding = 2;
    
    /**
     * 电池边框宽度
     */
    private int borderWidth = 2;
    
    /**
     * 圆角半径
     */
    private float cornerRadius = 4f;

    /**
     * 电池主体宽度
     */
    private int bodyWidth;
    
    /**
     * 电池主体高度
     */
    private int bodyHeight;
    
    /**
     * 充电状态标志
     */
    private boolean charging = false;
    
    /**
     * 充电动画定时器
     */
    private Timer chargeTimer;
    
    /**
     * 充电动画当前电量
     */
    private int chargeLevel;

    /**
     * 获取当前电池电量百分比
     *
     * @return 电池电量百分比 (0-100)
     */
    public int getPower() {
        return power;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BatteryView(Context context) {
        super(context);
    }

    /**
     * XML构造函数
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Before the first measure pass these read zero; onMeasure replaces them with the real
        // size before drawing.
        bodyWidth = getMeasuredWidth();
        bodyHeight = getMeasuredHeight();
    }

    /**
     * 绘制电池图形
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        //电池头部宽度
        float headWidth = bodyWidth / 20f;

        //绘制边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        // The head takes a twentieth of the width, e.g. 5 px of 100. The stroke is centred on the
        // rectangle edge, so the outline is inset by half the stroke (integer division: 2/2 = 1)
        // to keep it inside the view.
        RectF rectFBorder = new RectF(borderWidth / 2, borderWidth / 2, bodyWidth - headWidth - borderWidth / 2, bodyHeight - borderWidth / 2);
        canvas.drawRoundRect(rectFBorder, cornerRadius, cornerRadius, paint);

        //绘制连接处头部
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // The terminal starts where the outline ends and spans the middle half of the height.
        RectF rectFHead = new RectF(bodyWidth - headWidth - borderWidth / 2, bodyHeight * 0.25F, bodyWidth, bodyHeight * 0.75f);
        canvas.drawRect(rectFHead, paint);

        //绘制填充
        if(charging) {
            paint.setColor(getResources().getColor(R.color.battery_green_color));
        } else {
            // Red for 20 or below, brown for 21 to 29, green from 30 up; charging always shows
            // green.
            if (power < 21) { //低电
                paint.setColor(getResources().getColor(R.color.battery_red_color));
            } else if (power < 30) { //中电
                paint.setColor(getResources().getColor(R.color.battery_brown_color));
            } else {  //高电
                paint.setColor(getResources().getColor(R.color.battery_green_color));
            }
        }
        // Fill length scales the inner width by power: with width 100, head 5, border 2 and
        // padding 2, power 50 gives (100-5-2-2)*50/100 = 45.5.
        float right = (bodyWidth - headWidth - borderWidth - padding) * power / 100F;
        // The fill is inset by border plus padding on the top, bottom and left.
        RectF rectF = new RectF(borderWidth + padding, borderWidth + padding, right, bodyHeight - borderWidth - padding);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }

    /**
     * 测量视图尺寸
     *
     * @param widthMeasureSpec  宽度测量规格
     * @param heightMeasureSpec 高度测量规格
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bodyWidth = getMeasuredWidth();
        bodyHeight = getMeasuredHeight();
    }

    /**
     * 设置电池电量百分比
     *
     * @param power 电池电量百分比 (0-100)
     */
    public void setPower(@IntRange(from = 1, to = 100) int power) {
        // Out-of-range values are clamped: -5 stores 0, 130 stores 100.
        this.power = power;
        if(power < 0) {
            this.power = 0;
        }
        if(this.power > 100) {
            this.power = 100;
        }
        // postInvalidate, unlike invalidate, may be called from a non-UI thread, which is how the
        // charging timer reaches this method.
        postInvalidate();
    }

    /**
     * 设置充电状态
     * 开启或关闭充电动画效果
     *
     * @param charging true表示开始充电，false表示停止充电
     */
    public void setCharge(boolean charging) {
        this.charging = charging;

        // Any running timer is stopped first, so repeated calls never leave two timers driving
        // power.
        cancelChargeTimer();

        if(charging) {
            this.chargeLevel = 0;
            this.chargeTimer = new Timer();
            // First tick after 500 ms, then every 300 ms on the Timer's own thread; chargeLevel
            // goes 10, 20, ..., 100, then 110 wraps to 0, so the fill sweeps from empty to full in
            // 11 ticks, about 3.3 s.
            this.chargeTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    chargeLevel += 10;
                    if(chargeLevel > 100) {
                        chargeLevel = 0;
                    }

                    //每次增加10电量切换
                    BatteryView.this.setPower(chargeLevel);
                }
            }, 500, 300);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the timer but keeps the charging flag, so reattaching restarts the
        // animation from level 0.
        if(charging) {
            setCharge(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the timer here keeps its thread from calling setPower after the view has left
        // its window.
        cancelChargeTimer();
        super.onDetachedFromWindow();
    }

    private void cancelChargeTimer() {
        if(this.chargeTimer != null) {
            // Timer.cancel discards the scheduled runs; clearing the field marks that no animation
            // is active.
            this.chargeTimer.cancel();
            this.chargeTimer = null;
        }
    }
}
