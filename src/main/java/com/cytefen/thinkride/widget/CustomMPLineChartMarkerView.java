/*
 * Extends the chart library's MarkerView to draw an orange rounded box with an arrow pointing at
 * the highlighted point, with an optional icon drawn on the point. refreshContent formats the
 * entry's value to one decimal and decides whether to append the unit, and the chart later calls
 * draw with the point's position. draw places the box below the point when there is not enough
 * room above, and otherwise above it. It then moves the origin to the box's top-left so the
 * inflated layout's text is painted inside the box.
 */
package com.cytefen.thinkride.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.cytefen.thinkride.R;

import unnamed.NumberFormatUtil;

public class CustomMPLineChartMarkerView extends MarkerView {
    public final TextView contentView;
    public final int highlightColor = 0xfffb823c;
    /**
     * These run after the super constructor, so getResources is already usable when dpToPx is
     * called.
     */
    public final int arrowHeight = dpToPx(5), arrowWidth = dpToPx(20);
    public final float gap = dpToPx(3);
    public final float cornerRadius = dpToPx(8);
    /**
     * Nonzero values replace the position the chart passes to draw; 0 means the chart's position
     * is kept.
     */
    public float offsetX = 0, offsetY = 0;
    public Bitmap icon;
    public int iconWidth, iconHeight;
    public boolean showIcon = true;
    public int itemCount;
    public boolean enabled = false;
    /**
     * When true, only the entry at x == 0 gets the unit; the default mode omits it at the first
     * and last x instead.
     */
    public boolean unitAtStartOnly = false;
    /**
     * When set, this text replaces the formatted value in every mode.
     */
    public String customText = null;
    /**
     * Left null by the second constructor, so refreshContent falls back to R.string.hour.
     */
    public String unit = null;

    public CustomMPLineChartMarkerView(Context context, String unit, int itemCount) {
        super(context, R.layout.layout_for_custom_marker_view);

        this.unit = unit;
        //初始化视图控件
        contentView = findViewById(R.id.tvContent);

        //根据实际需求初始化其他参数
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.sport_circle);
        // The icon size feeds into the vertical distance so the box and arrow stay clear of the
        // icon.
        iconWidth = icon.getWidth();
        iconHeight = icon.getHeight();

        this.itemCount = itemCount;
    }

    public CustomMPLineChartMarkerView(Context context, int itemCount, boolean unitAtStartOnly) {
        super(context, R.layout.layout_for_custom_marker_view);

        //初始化视图控件
        contentView = findViewById(R.id.tvContent);

        //根据实际需求初始化其他参数
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.sport_circle);
        iconWidth = icon.getWidth();
        iconHeight = icon.getHeight();

        this.itemCount = itemCount;

        this.unitAtStartOnly = unitAtStartOnly;
    }

    /**
     * dp转px
     */
    public final int dpToPx(int dp) {
        // Truncates toward zero: 5 dp at density 2.625 is 13.125 and becomes 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        Chart chartView = getChartView();

        // 如果外面更新了坐标，则以外面为准
        if (offsetX != 0) {
            posX = offsetX;
        }
        if (offsetY != 0) {
            posY = offsetY;
        }

        // With no chart attached, the library's default marker drawing is used.
        if (chartView == null) {
            super.draw(canvas, posX, posY);
            return;
        }
        //初始化画笔
        Paint bgPaint_box = new Paint();
        bgPaint_box.setStyle(Paint.Style.FILL);
        bgPaint_box.setAntiAlias(true);
        // 橙色背景
        bgPaint_box.setColor(Color.parseColor("#FB823C"));
        //初始化背景画笔
        Paint bgPaint_arrow = new Paint();
        bgPaint_arrow.setStyle(Paint.Style.FILL);
        bgPaint_arrow.setAntiAlias(true);
        bgPaint_arrow.setColor(Color.parseColor("#FB823C")); // 橙色背景


        float width = getWidth();
        float height = getHeight();
        // Every translate below is undone by restoreToCount, so the chart's canvas is left
        // unchanged.
        int saved = canvas.save();
        canvas.translate(posX, posY);

        if (showIcon) {
            canvas.drawBitmap(icon, -iconWidth / 2f, -iconHeight / 2f, null);
        }

        Path arrowPath = new Path();

        // Total offset D = box height + arrow + gap + half icon; if the point is closer to the top
        // than D, the box goes below it. The tip then lands gap + iconHeight/2 below the point.
        if (posY < height + arrowHeight + gap + iconHeight / 2f) {
            // 箭头朝上
            canvas.translate(0, height + arrowHeight + gap + iconHeight / 2f);
            // 绘制箭头
            arrowPath.moveTo(0, -(height + arrowHeight));
            // The arrow base sits cornerRadius inside the box edge, so the box covers the base and
            // the joint looks seamless.
            arrowPath.lineTo(arrowWidth / 2f, -(height - cornerRadius));
            arrowPath.lineTo(-arrowWidth / 2f, -(height - cornerRadius));
            arrowPath.lineTo(0, -(height + arrowHeight));

            RectF rectF = new RectF(-width / 2f, -height, width / 2f, 0);
            canvas.drawPath(arrowPath, bgPaint_arrow);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, bgPaint_box);
            // Moves the origin to the box's top-left so the layout's own draw paints the text
            // inside the box.
            canvas.translate(-width / 2f, -height); // 重新设定canvas绘制原点
        } else {
            // 箭头朝下
            canvas.translate(0, -height - arrowHeight - gap - iconHeight / 2f);
            // 绘制箭头
            arrowPath.moveTo(0, height + arrowHeight);
            arrowPath.lineTo(arrowWidth / 2f, height - cornerRadius);
            arrowPath.lineTo(-arrowWidth / 2f, height - cornerRadius);
            arrowPath.lineTo(0, height + arrowHeight);

            // 绘制圆角框
            RectF rectF = new RectF(-width / 2f, 0, width / 2f, height);
            canvas.drawPath(arrowPath, bgPaint_arrow);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, bgPaint_box);
            canvas.translate(-width / 2f, 0); // 重新设定canvas绘制原点
        }

        // 绘制text
        this.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        contentView.setPadding(dpToPx(4), dpToPx(2), dpToPx(4), dpToPx(2));

        if (unit == null) {
            unit = getResources().getString(R.string.hour);
        }

        // Candle entries show their high value; all other entries show y.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;

            if (customText != null) {
                contentView.setText(customText);
            } else if (unitAtStartOnly) { // 拿到数据展示不好，转为显示格式，这里兼容处理单位的显示问题
                if (e.getX() == 0) { // 第一个点
                    contentView.setText(NumberFormatUtil.doubleFormat(1, ce.getHigh()) + unit);
                } else {
                    contentView.setText(NumberFormatUtil.doubleFormat(1, ce.getHigh()));
                }
            } else {
                // The check compares exact float values, so only entries whose x is exactly 0 or
                // itemCount - 1 drop the unit; with itemCount 7, x = 0 and x = 6 show a bare
                // number.
                if (e.getX() == 0 || e.getX() == itemCount - 1) {
                    contentView.setText(NumberFormatUtil.doubleFormat(1, ce.getHigh()));
                } else {
                    contentView.setText(NumberFormatUtil.doubleFormat(1, ce.getHigh()) + unit);
                }
            }
        } else {
            if (customText != null) {
                contentView.setText(customText);
            } else if (unitAtStartOnly) { // 拿到数据展示不好，转为显示格式，这里兼容处理单位的显示问题
                if (e.getX() == 0) {
                    contentView.setText(NumberFormatUtil.doubleFormat(1, e.getY()) + unit);
                } else {
                    contentView.setText(NumberFormatUtil.doubleFormat(1, e.getY()));
                }
            } else {
                if (e.getX() == 0 || e.getX() == itemCount - 1) {
                    contentView.setText(NumberFormatUtil.doubleFormat(1, e.getY()));
                } else {
                    contentView.setText(NumberFormatUtil.doubleFormat(1, e.getY()) + unit);
                }
            }
        }

        // The library's MarkerView measures and lays out here, after the text is set, so getWidth
        // and getHeight in draw match the new text.
        super.refreshContent(e, highlight);
    }
}
