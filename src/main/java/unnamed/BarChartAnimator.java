/*
 * Animates a bar chart's viewport over time. On each animation update it moves fromX/fromY toward
 * toX/toY by the current phase and hands the result to the viewport handler through a reused
 * matrix. It then moves a point from startX/startY toward an offset origin, maps that point to
 * pixels through the transformer, and applies it with the same matrix. Instances come from a
 * shared static pool through obtain, which overwrites each constructor argument except delay
 * (delay becomes the duration). When the animation ends, the chart gets a refresh request.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;

@SuppressLint("NewApi")
public class BarChartAnimator extends ChartAnimationBase implements Animator.AnimatorListener {

	/**
	 * Reused by every update, so no matrix is allocated per frame.
	 */
	public Matrix matrixBuffer = new Matrix();
	public YAxis axis;
	public float valueRange;
	public float xOrigin, yOrigin;
	public float startX, startY;

	@SuppressLint("NewApi")
	public BarChartAnimator(oo7 viewPortHandler, View view, MatrixTransformer matrix, YAxis axis, float valueRange, float toX, float toY,
							float fromX, float fromY, float xOrigin, float yOrigin, float startX, float startY, long delay) {
		super(viewPortHandler, toX, toY, matrix, view, fromX, fromY, delay);

		this.xOrigin = xOrigin;
		this.yOrigin = yOrigin;
		this.startX = startX;
		this.startY = startY;
		this.animator.addListener(this);
		this.axis = axis;
		this.valueRange = valueRange;
	}

	@Override
	public void recycle() {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		((BarLineChartBase) view).p();
		view.postInvalidate();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// These locals shadow the fields of the same name. With fromX 1, toX 3 and phase 0.5, the
		// interpolated value is 1 + 2 * 0.5 = 2.
		float xOrigin = this.fromX + (this.toX - this.fromX) * this.phase;
		float yOrigin = this.fromY + (this.toY - this.fromY) * this.phase;
		Matrix matrix = this.matrixBuffer;
		viewPortHandler.g0(xOrigin, yOrigin, matrix);
		viewPortHandler.S(matrix, view, false);

		float val = axis.I / viewPortHandler.x();
		float unitRange = valueRange / viewPortHandler.w();

		float[] pts = this.points;
		// The target x sits half a unitRange left of xOrigin, and the target y sits half a val
		// above yOrigin. With startX 0, xOrigin 10, unitRange 4 and phase 0.5, pts[0] = 0 + (10 -
		// 2 - 0) * 0.5 = 4.
		pts[0] = this.startX + (this.xOrigin - unitRange / 2 - this.startX) * this.phase;
		pts[1] = this.startY + (this.yOrigin + val / 2 - this.startY) * this.phase;
		// Converts pts in place, so i0 receives pixel coordinates.
		this.transformer.mapPointsToPixels(pts);
		viewPortHandler.i0(pts, matrix);
		viewPortHandler.S(matrix, view, true);
	}

	/**
	 * obtain draws from this shared pool; the placeholder instance holds only nulls and zeros.
	 */
	public static aj4<BarChartAnimator> pool = aj4.a(8,
			new BarChartAnimator(null, null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));

	public static BarChartAnimator obtain(oo7 viewPortHandler, View view, MatrixTransformer matrix, YAxis axis,
										  float yAxisValueRange, float toX, float toY, float fromX, float fromY, float xOrigin,
										  float yOrigin, float startX, float startY, long delay) {
		BarChartAnimator bca = pool.b();
		bca.viewPortHandler = viewPortHandler;
		bca.toX = toX;
		bca.toY = toY;
		bca.transformer = matrix;
		bca.view = view;
		bca.fromX = fromX;
		bca.fromY = fromY;
		bca.axis = axis;
		bca.valueRange = yAxisValueRange;
		bca.xOrigin = xOrigin;
		bca.yOrigin = yOrigin;
		bca.startX = startX;
		bca.startY = startY;

		bca.start();
		bca.animator.setDuration(delay);
		return bca;
	}

	/**
	 * Builds a blank instance of the same form as the pool's placeholder.
	 */
	@Override
	public aj4.a_2 a() {
		return new BarChartAnimator(null, null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
	}

}
