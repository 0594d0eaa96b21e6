/*
 * Edits a grid of colored cells held in pixels, one ARGB int per cell, where 0 means empty. In
 * DRAW mode onTouchEvent maps each touch to a cell, paints it with paintCell and fills skipped
 * cells with fillLine. In DRAG mode one finger moves the whole view through layout, and two
 * fingers feed a ScaleGestureDetector whose clamped factor is only passed to the listener. Each
 * stroke, image load, undo and redo moves full-grid snapshots between undoStack and redoStack;
 * resizing or clearing reallocates pixels and drops both histories.
 */
package com.lorrilin.flexiblescreen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LogWrapper;

import java.util.Stack;

import unnamed.BitmapUtil;

/**
 * 马赛克编辑控件
 */
public class ColorDoodleView extends View
{
	
	/**
	 * 绘图级别
	 */
	@IntDef({PointLevel.LEVEL_1, PointLevel.LEVEL_2, PointLevel.LEVEL_3})
	public @interface PointLevel
	{
		
		// Values for pointLevel give how many horizontally adjacent cells one touch paints.
		int LEVEL_1 = 1;
		
		int LEVEL_2 = 2;
		
		int LEVEL_3 = 3;
		
	}
	
	/**
	 * 操作模式
	 */
	public enum Mode
	{
		NONE,		// 停止编辑
		DRAW,		// 绘图模式
		DRAG;		// 移动模式
		
		public static Mode[] all()
		{
			return new Mode[]{
					Mode.NONE, Mode.DRAW, Mode.DRAG
			};
		}
	}
	
	public interface ScaleFactorListener
	{
		
		/**
		 * Receives the accumulated factor of the current pinch after clamping; the view does not
		 * scale itself from it.
		 */
		void onScaleFactorChanged(float scaleFactor);
	}
	
	
	/**
	 * 缩放手势监听
	 */
	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		
		/**
		 * Holds the product of the incremental factors since the pinch began, kept within 0.25 to
		 * 3.0; for example, steps of 2.0 and then 2.0 give 4.0, which is clamped to 3.0.
		 */
		public float scaleFactor = 1.0f;
		
		public void resetScaleFactor()
		{
			scaleFactor = 1.0f;
		}
		
		@Override
		public boolean onScale(@NonNull ScaleGestureDetector detector) {
			
			scaleFactor *= detector.getScaleFactor();
			
			if (scaleFactor < 0.25f)
			{
				scaleFactor = 0.25f;
			}
			else if (scaleFactor > 3.0f)
			{
				scaleFactor = 3.0f;
			}

			if (scaleFactorListener != null)
			{
				scaleFactorListener.onScaleFactorChanged(scaleFactor);
			}
			
			return true;
		}
		
		@Override
		public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {
			
			// Each new pinch restarts from 1.0, so reported factors are relative to that gesture's
			// start.
			scaleFactor = 1.0f;
			
			return true;
		}

	}
	
	/**
	 * These are static, so every instance shares the grid dimensions; setGridSize or setNumCol on
	 * one view changes them for all.
	 */
	public static int rowCount = 16;		// 马赛克行数
	
	public static int columnCount = 32;	// 马赛克列数

	public int paintColor = Color.WHITE;	// 画笔颜色
	
	public int gridColor   = 0xFF7F7F7F;	// 网格线的颜色
	
	public @PointLevel int pointLevel = 1;	// 画点级别
	
	public int cellWidth   = 33;			// 单元格宽度
	
	public int cellHeight  = 33;			// 单元格高度
	
	public Mode mode = Mode.NONE;			// 操作模式
	
	/**
	 * Screen coordinates from the previous drag event.
	 */
	public int lastRawX;					// 最后触点x坐标
	
	public int lastRawY;					// 最后触点y坐标
	
	/**
	 * Pixel origin of the grid inside the view, used both for mapping touches and for drawing.
	 */
	public int offsetX = 0;				// x偏移
	
	public int offsetY = 0;				// y偏移
	
	/**
	 * A display shift in whole cells, changed by the shiftGrid methods and applied only in
	 * drawPixels.
	 */
	public int gridShiftX =0;
	
	public int gridShiftY = 0;
	
	public Paint fillPaint;				// 填充颜色
	
	public Paint gridPaint;				// 用于画表格
	
	public boolean drawGrid    = true;		// 是否绘制网格线
	
	/**
	 * Indexed as [row][column].
	 */
	public int[][] pixels;					// 每个点的颜色数据

	/**
	 * Set while a two-finger gesture runs in DRAG mode, so one-finger moves are ignored until the
	 * fingers lift.
	 */
	public boolean scaling = false;
	
	public ScaleListener gestureListener;
	
	public ScaleGestureDetector scaleDetector;
	
	public Stack<int[][]> undoStack, redoStack;
	
	public ScaleFactorListener scaleFactorListener;
	
	/**
	 * -1 means there is no previous touch, which makes fillLine return early.
	 */
	public float lastTouchX = -1, lastTouchY = -1;
	
	public int lastRow = -1, lastColumn = -1;
	
	public ColorDoodleView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		initPaints();

		gestureListener = new ScaleListener();
		
		scaleDetector = new ScaleGestureDetector(context, gestureListener);
	}

	private int getScreenWidth()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		return dm.widthPixels;
	}

	public final void trimUndo()
	{
		// Stack extends Vector, so index 0 is the oldest snapshot; one removal per call keeps the
		// size at 20, since each push adds one entry.
		if (undoStack.size() > 20)
		{
			undoStack.remove(0);
		}
	}
	
	/**
	 * 点绘图
	 * @param row 行
	 * @param column 列
	 */
	public final void paintCell(int row, int column)
	{
		// Only the neighboring columns are bounds-checked; row must already be within range, which
		// onTouchEvent ensures. Any level other than the three paints nothing.
		switch (pointLevel)
		{
			case PointLevel.LEVEL_3:
				pixels[row][column] = paintColor;
				if (column + 1 <=  columnCount - 1)
				{
					pixels[row][column + 1] = paintColor;
				}
				if (column - 1 >= 0)
				{
					pixels[row][column - 1] = paintColor;
				}
				break;
				
			case PointLevel.LEVEL_2:		
				pixels[row][column] = paintColor;
				if (column + 1 <=  columnCount - 1)
				{
					pixels[row][column + 1] = paintColor;
				}
				break;
				
			case PointLevel.LEVEL_1:			
				pixels[row][column] = paintColor;
				break;
		}
	}
	
	/**
	 * 填充划线
	 * @param row 行
	 * @param column 列
	 * @param moveX 当前x坐标
	 * @param moveY 当前y坐标
	 */
	public final void fillLine(int row, int column, float moveX, float moveY)
	{
		// Returns when there is no previous cell or the point is negative, and returns when the
		// finger is still in the same cell, since there is then no gap to fill.
		if (moveX < 0 || moveY < 0 || lastRow == -1 || lastColumn == -1)
		{
			return;
		}
		
		if (lastRow == row && lastColumn == column)
		{
			return;
		}
		
		
		int minRow    = Math.min(lastRow, row);
		int maxRow    = Math.max(lastRow, row);
		int minColumn = Math.min(lastColumn, column);
		int maxColumn = Math.max(lastColumn, column);
		
		// A purely horizontal or vertical gap is filled over the whole inclusive span.
		if (lastRow == row)
		{
			for (int i = minColumn; i <= maxColumn; i++) {
				pixels[row][i] = paintColor;
			}
		}
		else if (lastColumn == column)
		{
			for (int i = minRow; i <= maxRow; i++) {
				pixels[i][column] = paintColor;
			}
		}
		else
		{
			float minX = Math.min(moveX, lastTouchX);
			float maxX = Math.max(moveX, lastTouchX);
			float maxY = Math.max(moveY, lastTouchY);
			float dX = Math.abs(moveX - lastTouchX);
			float dY = Math.abs(moveY - lastTouchY);
			
			// This is the segment's angle from the horizontal, so its tangent is dY/dX, the slope
			// used to find where the line crosses each row.
			double tanY = Math.asin(dY / Math.sqrt(dX * dX + dY * dY));
			
			for (int i = minRow; i <= maxRow; i++) {
				
				// Gives the horizontal distance from the lower touch point to where the line meets
				// the top edge of row i. Example with offsetY 0 and cellHeight 33, from (10,10) to
				// (40,70): the tangent is 2, so for row 1 (top 33) the distance is (70-33)/2 =
				// 18.5.
				float offset = (float)((maxY - (i * cellHeight + offsetY)) / Math.tan(tanY));
				
				float tempX;
				
				// When x and y grow together, the lower point has the larger x, so the crossing
				// lies left of maxX; otherwise it lies right of minX. In the example, tempX = 40 -
				// 18.5 = 21.5, which is column 0.
				if ((moveX > lastTouchX && moveY > lastTouchY) || (moveX < lastTouchX && moveY < lastTouchY)) {
					tempX = maxX - offset;
				}
				else
				{
					tempX = minX + offset;
				}
				
				if (tempX != 0) {
					
					for (int j = minColumn; j <= maxColumn; j++) {
						
						// paintCell has already painted the current cell.
						if (i ==row && j == column) {
							continue;
						}
						
						float startX = offsetX + j * cellWidth;
						float endX = startX + cellWidth;
						
						if (tempX < startX || tempX > endX)
						{
							continue;
						}
						
						if (((tempX - startX) / cellWidth < 0.2) && ((endX - tempX) / cellWidth < 0.2))
						{
							continue;
						}

						pixels[i][j] = paintColor;
					}
				}
			}
		}
	}
	
	/**
	 * 绘制所有像素点
	 */
	public final void drawPixels(Canvas canvas)
	{
		// 填充颜色绘制
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				
				int pixel = pixels[i][j];
				
				// An empty cell is skipped, so only its grid outline shows there.
				if (pixel == 0) {
					continue;
				}
				
				fillPaint.setColor(pixel);
				// The position adds the pixel offset plus the grid shift converted from cells to
				// pixels.
				canvas.drawRect(j * cellWidth + offsetX + gridShiftX * cellWidth,
						i * cellHeight + offsetY + gridShiftY * cellWidth,
						j * cellWidth + offsetX + gridShiftX * cellWidth + cellWidth,
						i * cellHeight + offsetY + gridShiftY * cellWidth + cellHeight, fillPaint);
			}
		}
	}
	
	/**
	 * 复制马赛克数据
	 * @param src 原始数据
	 * @return 复制数据
	 */
	public final int[][] copyPixels(int[][] src)
	{
		// Copies only rowCount × columnCount, so src must be at least that large.
		int copies[][] = new int[rowCount][columnCount];
		
		for (int i = 0; i < rowCount; i++)
		{
			System.arraycopy(src[i], 0, copies[i], 0, columnCount);
		}
		
		return copies;
	}
	
	/**
	 * 重新分配像素数组
	 */
	public final void allocatePixels()
	{
		// Also replaces both stacks, dropping snapshots of the old size.
		pixels =  new int[rowCount][columnCount];
		
		undoStack = new Stack<>();
		redoStack = new Stack<>();
	}
	
	/**
	 * 初始化相关画笔
	 */
	public final void initPaints()
	{
		LogWrapper.e("ColorDoodleView", "触摸滑动的最小距离::" + ViewConfiguration.get(getContext()).getScaledTouchSlop());

		fillPaint = new Paint();
		fillPaint.setColor(paintColor);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(2f);
		fillPaint.setTextSize(160f);

		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(gridColor);
		
		pixels = 	new int[rowCount][columnCount];

		undoStack = new Stack<>();
		redoStack = new Stack<>();
	}
			
	/**
	 * 绘制表格
	 */
	public final void drawGrid(Canvas canvas)
	{
		// At least 32 columns are outlined even when columnCount is smaller, and the outlines
		// ignore the grid shift.
		for (int i = 0; i < Math.max(columnCount, 32); i++)
		{
			for (int j = 0; j < rowCount; j++)
			{
				canvas.drawRect(offsetX + i * cellWidth, offsetY + j * cellHeight, offsetX + i * cellWidth + cellWidth, offsetY + j * cellHeight + cellHeight, gridPaint);
			}
		}
	}
	
	/**
	 * 获取马赛克位图
	 */
	public Bitmap getCanvasBitmap()
	{
		if (pixels == null)
		{
			return null;
		}
		
		return BitmapUtil.matrixToBitmap(pixels);
	}
	
	/**
	 * 获得单元格宽度
	 */
	public int getCellWidth()
	{
		return cellWidth;
	}
	
	/**
	 * 获得列数
	 */
	public int getColumnCount()
	{
		return columnCount;
	}
	
	/**
	 * 获得编辑模式
	 */
	public Mode getMode()
	{
		return mode;
	}
	
	/**
	 * 获得列数
	 */
	public int getNumCols()
	{
		return columnCount;
	}
	
	/**
	 * 获得画点级别
	 */
	public int getPointLevel()
	{
		return pointLevel;
	}
	
	/**
	 * 获取马赛克图片
	 */
	public Bitmap getResizedDoodle()
	{
		// Grid lines are turned off so the captured drawing cache holds only the filled cells,
		// then turned back on.
		setDrawGridEnabled(false);
		setDrawingCacheEnabled(true);
		
		// The cache is scaled to the full width and half the height, then scaled again to one
		// bitmap pixel per cell; filter false keeps colors unblended.
		Bitmap visBitmap      = Bitmap.createScaledBitmap(getDrawingCache(), getWidth(), getHeight() / 2, false);
		setDrawingCacheEnabled(false);
		setDrawGridEnabled(true);
		
		return Bitmap.createScaledBitmap(visBitmap, columnCount, rowCount, false);
	}

	/**
	 * 将当前绘图状态压栈，用于实现撤销操作
	 */
	public final void pushUndo()
	{
		// No snapshot is taken if the column count has changed since pixels was allocated.
		if (pixels != null && pixels[0].length == columnCount)
		{
			int data[][] = new int[rowCount][columnCount];

			for (int i = 0; i < rowCount; i++)
			{
				System.arraycopy(pixels[i], 0, data[i], 0, columnCount);
			}

			undoStack.push(data);

			trimUndo();

			// A new edit starts a new branch, so redo snapshots no longer apply.
			redoStack.clear();
		}
	}

	/**
	 * 移动时的x坐标
	 */
	public void shiftGridLeft()
	{
		// Past -columnCount the shift wraps to 32; with 32 columns, -33 becomes 32.
		if (--gridShiftX < - columnCount)
		{
			gridShiftX = 32;
		}

		invalidate();
	}
	
	/**
	 * 移动时的x坐标
	 */
	public void shiftGridRight()
	{
		if (++gridShiftX > columnCount)
		{
			gridShiftX = -32;
		}

		invalidate();
	}
	
	/**
	 * 移动时的y坐标
	 */
	public void shiftGridDown()
	{
		// Past rowCount the shift wraps to the opposite side: with 16 rows, 17 becomes -16.
		// shiftGridUp mirrors this.
		if (++gridShiftY > rowCount)
		{
			gridShiftY = -rowCount;
		}

		invalidate();
	}
	
	/**
	 * 移动时的y坐标
	 */
	public void shiftGridUp()
	{
		if (--gridShiftY < - rowCount)
		{
			gridShiftY = rowCount;
		}

		invalidate();
	}
	
	/**
	 * 判断是否可以撤销
	 */
	public boolean canUndo()
	{
		return !undoStack.isEmpty();
	}

	/**
	 * 设置行数、列数及单元格尺寸
	 */
	public void setGridSize(int rows, int cols, int width)
	{
		// Computed before the fields are overwritten, so unchanged dimensions keep the drawing and
		// its history.
		boolean modified = rowCount != rows || columnCount != cols;

		rowCount   = rows;
		columnCount  = cols;
		cellWidth  = width;
		cellHeight = width;

		if (modified)
		{
			allocatePixels();
		}

		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Cells are drawn first so the outlines stay visible on top.
		drawPixels(canvas);
		
		if (drawGrid)
		{
			drawGrid(canvas);
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
		
		LogWrapper.e("ColorDoodleView", "size changed::" + w + " - " + h + " - " + oldw + " - " + oldh + " - " + cellWidth + " - " + cellHeight);
		
		invalidate();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{	
		// In DRAG mode, a second finger sends the event to the scale detector only.
		if (event.getPointerCount() >= 2 && mode == Mode.DRAG)
		{
			scaling  = true;
			
			scaleDetector.onTouchEvent(event);
			
			return true;
		}
		
		int action = event.getAction();
		
		// Ends scaling when the gesture finishes or is cancelled, so the next drag is accepted.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scaling)
		{
			scaling = false;
		}
		
		float x  = event.getX();
		float y  = event.getY();
		
		int row = -1, column = -1;
		int rawX, rawY;
		int dx, dy;
		
		switch (mode)
		{
		case DRAW:
			
			// Integer division picks the cell: with offsetX 0 and cellWidth 33, x = 100 gives
			// column 3. The cast truncates toward zero, so points less than one cell left of or
			// above the grid map to 0.
			column  = (int)((x - offsetX) / cellWidth);
			row     = (int)((y - offsetY) / cellHeight);
			
			if (column < 0 || row < 0)
			{
				break;
			}
			
			// Points past the right or bottom edge clamp to the last cell instead of being
			// rejected.
			if (column > columnCount - 1)
			{
				column = columnCount - 1;
			}
			
			if (row > rowCount - 1)
			{
				row = rowCount - 1;
			}
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The snapshot is taken before the first cell changes, so a whole stroke undoes in
				// one step.
				pushUndo();
				paintCell(row, column);
				break;
				
			case MotionEvent.ACTION_MOVE:
				paintCell(row, column);
				fillLine(row, column, x, y);
				break;
				
			case MotionEvent.ACTION_UP:
				break;
				
			default: 
				// Other actions, such as extra pointers, are not consumed and leave the last
				// position unchanged.
				return false;
			}
			
			// Saved for the next move's fillLine; since DOWN never calls fillLine, a new stroke
			// does not join the previous one.
			lastTouchX = x;
			lastTouchY = y;
			
			lastRow    = row;
			lastColumn = column;
			invalidate();
			
			break;
			
		case DRAG:
			if (scaling) return true;
			
			// Screen coordinates stay stable while layout moves the view; view-local ones would
			// shift with it.
			rawX = (int)event.getRawX();
			rawY = (int)event.getRawY();
			
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:				
				lastRawX = rawX;
				lastRawY = rawY;
				break;
				
			case MotionEvent.ACTION_MOVE:
				dx = rawX - lastRawX;
				dy = rawY - lastRawY;
				
				lastRawX = rawX;
				lastRawY = rawY;
				layout(getLeft() + dx, getTop() + dy, getRight() + dx, getBottom() + dy);
				break;
				
			case MotionEvent.ACTION_UP:
					break;
			}	
			break;
			
		default: 
			break;
		}
		
		return true;
	}
	
	/**
	 * 判断是否绘制网格
	 */
	public boolean isDrawGridEnabled()
	{
		return drawGrid;
	}
	
	/**
	 * 按指定偏移量移动
	 */
	public void moveBy(int dx, int dy)
	{
		layout(getLeft() + dx, getTop() + dy, getRight() + dx, getBottom() + dy);
	}
	
	public void redo()
	{
		if (!redoStack.isEmpty())
		{
			// The current grid goes onto undoStack so this redo can itself be undone.
			undoStack.push(copyPixels(pixels));
			
			trimUndo();
			
			int data[][] = redoStack.pop();

			for (int i = 0; i < rowCount; i++)
			{
				// The snapshot is copied into the existing arrays in place, so it must match
				// rowCount × columnCount.
				System.arraycopy(data[i], 0, pixels[i], 0, columnCount);
			}
			
			invalidate();
		}
	}

	public void resetOffsets()
	{
		gridShiftX = 0;
		gridShiftY = 0;

		invalidate();
	}
	
	/**
	 * 设置单元格大小
	 * @param n 单元格大小
	 */
	public void setCellSize(int n)
	{
		cellWidth  = n;
		cellHeight = n;

		LogWrapper.e("ColorDoodleView", "cell size::" + n);

		invalidate();
	}
	
	/**
	 * 设置画笔颜色
	 */
	public void setColor(int color)
	{
		paintColor = color;
	}

	/**
	 * 设置是否绘制网格
	 */
	public void setDrawGridEnabled(boolean enabled)
	{
		drawGrid = enabled;

		invalidate();
	}
	
	/**
	 * 设置图片数据
	 * @param data 马赛克数据
	 */
	public void setImageData(int[][] data)
	{
		if (data == null)
		{
			return;
		}
		
		LogWrapper.e("ColorDoodleView", "row:col:" + rowCount + " - " + columnCount + " - " + data.length + " - " + data[0].length);
		
		// Rejects data wider than 32 columns unless it matches columnCount, and any data with a
		// different row count; with 40 columns, for example, a 16×32 array is accepted and padded.
		if (data[0].length > 32 && data[0].length != columnCount)
		{
			return;
		}
		
		if (data.length != rowCount)
		{
			return;
		}
		
		pushUndo(); // 以便可以撤销
		
		// Data narrower than columnCount is copied into a full-width array padded with empty cells.
		if (data[0].length < columnCount)
		{
			int padded[][] = new int[rowCount][columnCount];

			for (int i = 0; i < rowCount; i++)
			{
				System.arraycopy(data[i], 0, padded[i], 0, Math.min(data[i].length, columnCount));
			}

			data = padded;
		}
		
		// Otherwise the caller's array is kept by reference, not copied.
		pixels = data;
		
		invalidate();
	}
	
	/**
	 * 设置操作模式
	 */
	public void setMode(Mode mode)
	{
		this.mode = mode;
	}
	
	/**
	 * 设置列数
	 * @param columns 列数
	 */
	public void setNumCol(int columns)
	{
		boolean modified = columnCount != columns;
		
		columnCount = columns;
		
		if (modified)
		{
			allocatePixels();
		}

		invalidate();
	}
	
	/**
	 * 设置缩放监听器
	 * @param listener 监听器
	 */
	public void setOnScaleFactorListener(ScaleFactorListener listener)
	{
		scaleFactorListener = listener;
	}
	
	/**
	 * 设置画点级别
	 */
	public void setPointLevel(@PointLevel int level)
	{
		// Values other than the three levels match no case and leave pointLevel unchanged.
		switch (level)
		{
		case PointLevel.LEVEL_1:
			pointLevel = PointLevel.LEVEL_1;
			break;
			
		case PointLevel.LEVEL_2:
			pointLevel = PointLevel.LEVEL_2;
			break;
			
		case PointLevel.LEVEL_3:
			pointLevel = PointLevel.LEVEL_3;
			break;
		}
	}

	public void resetZoom()
	{
		// Only the stored factor is reset; the listener is not notified.
		gestureListener.resetScaleFactor();
		
	}
	
	/**
	 * 清空马赛克编辑控件
	 */
	public void clear()
	{
		// Undo and redo history are dropped too, so a clear cannot be undone.
		allocatePixels();

		invalidate();
	}
	
	/**
	 * 设置偏移量
	 * @param x 水平偏移 
	 * @param y 垂直偏移
	 */
	public void setOffset(int x, int y)
	{
		// There is no invalidate, so the offset shows on the next draw but applies to touch
		// mapping at once.
		offsetX = x;
		offsetY = y;
	}

	public void undo()
	{
		if (!undoStack.isEmpty())
		{
			// The current grid is saved for redo before the older snapshot overwrites it.
			redoStack.push(copyPixels(pixels));

			int data[][] = undoStack.pop();

			for (int i = 0; i < rowCount; i++)
			{
				System.arraycopy(data[i], 0, pixels[i], 0, columnCount);
			}

			invalidate();
		}
	}

}
