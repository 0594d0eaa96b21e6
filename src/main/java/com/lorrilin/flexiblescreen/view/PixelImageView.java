/*
 * Draws a fixed 16-row grid of square cell outlines over the image view's content. onSizeChanged
 * takes the cell side from the height and the column count from the width, and onDraw paints the
 * image first and the outlines on top.
 */
package com.lorrilin.flexiblescreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelnorex.thinkride.util.LogWrapper;

/**
 * 马赛克模式编辑控件
 */
public class PixelImageView extends AppCompatImageView
{
	/**
	 * Static and shared by every instance; within this class only onSizeChanged changes it, and
	 * only to raise it above 32.
	 */
	public static int cellCount = 32;		// 马赛克列数

	public int cellWidth;					// 单元格宽度

	public int cellHeight;					// 单元格高度

	public Paint gridPaint;				// 用于画表格

	public int gridColor   = 0xFF7F7F7F;	// 网格线的颜色
	
	public PixelImageView(Context context) {
		
		super(context);
		
		initPaint();
	}
	
	public PixelImageView(Context context, @Nullable AttributeSet attrs) {
		
		super(context, attrs);
		
		initPaint();
	}
	
	public PixelImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		
		super(context, attrs, defStyleAttr);
		
		initPaint();
	}
	
	/**
	 * 初始化相关画笔
	 */
	public final void initPaint()
	{
		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(gridColor);
	}
	
	/**
	 * 绘制所有网格
	 * @param canvas 画布
	 */
	public final void drawGrid(Canvas canvas)
	{
		for (int i = 0; i < cellCount; i++) {
			// The row count is fixed at 16, matching the h / 16 cell size.
			for (int j = 0; j < 16; j++) {
				canvas.drawRect(i * cellWidth , j * cellHeight , i * cellWidth + cellWidth, j * cellHeight + cellHeight, gridPaint);
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		drawGrid(canvas);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);

		// Cells are square, and their side is the height divided by 16. A height under 16 gives 0,
		// in which case no column count is derived below.
		cellWidth  = h / 16;
		cellHeight = h / 16;

		LogWrapper.e("PixelImageView", "窗口改变::" + w + " - " + h + " - " + oldw + " - " + oldh + " - " + cellWidth + " - " + cellHeight);

		// Example: 1080 × 240 gives 15-pixel cells and 72 columns, which replaces cellCount; a
		// result of 32 or fewer keeps the current value.
		int count = cellHeight > 0 ? w / cellHeight : 0;

		if (count > 32)
		{
			cellCount = count;
		}

		invalidate();
	}
}
