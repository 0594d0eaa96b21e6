/*
 * A TextView whose four compound drawables get sizes read from XML attributes. The constructors
 * read the sizes and the alignment flag once. onSizeChanged records the view size, computes each
 * drawable's bounds with setDrawableBounds, and re-applies the drawables. Bounds are computed here
 * because the top-icon offset needs the measured width. With alignment off, side icons move toward
 * the first text line and the top icon moves left.
 */
package com.lorrilin.map.gaode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorrilin.map.gaode.AppResources;

/**
 * 可设置四周Drawable宽高的TextView。
 * isAliganCenter为false时，左右图标与首行文字对齐，上方图标靠左显示。
 */
public class TextViewDrawable extends AppCompatTextView {

    public static final String TAG = "TextViewDrawable";
    /**
     * Recorded in onSizeChanged and used to offset the top drawable when alignCenter is false.
     */
    public int viewWidth; //视图宽度
    public int viewHeight;

    public int leftWidth;
    public int topWidth;
    public int rightWidth;
    public int bottomWidth;

    public int leftHeight;
    public int topHeight;
    public int rightHeight;
    public int bottomHeight;

    /**
     * Read from isAliganCenter. True keeps the platform's centered placement, and false applies
     * the offsets in setDrawableBounds.
     */
    public boolean alignCenter = true;
    public boolean skipBoundsUpdate = false;

    public TextViewDrawable(Context context) {
        this(context, null);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public final void readAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Dimensions that are not set default to 0, which setDrawableBounds treats as using the
        // drawable's intrinsic size.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AppResources.StyleableResources.TextViewDrawable);
        leftWidth = typedArray.getDimensionPixelSize(AppResources.StyleableResources.TextViewDrawable_drawableLeftWidth, 0);
        topWidth = typedArray.getDimensionPixelSize(AppResources.StyleableResources.TextViewDrawable_drawableTopWidth, 0);
        rightWidth = typedArray.getDimensionPixelSize(AppResources.StyleableResources.TextViewDrawable_drawableRightWidth, 0);
        bottomWidth = typedArray.getDimensionPixelSize(AppResources.StyleableResources.TextViewDrawable_drawableBottomWidth, 0);

        leftHeight = typedArray.getDimensionPixelSize(AppResources.StyleableResources.TextViewDrawable_drawableLeftHeight, 0);
        topHeight = typedArray.getDimensionPixelSize(AppResources.StyleableResources.TextViewDrawable_drawableTopHeight, 0);
        rightHeight = typedArray.getDimensionPixelSize(AppResources.StyleableResources.TextViewDrawable_drawableRightHeight, 0);
        bottomHeight = typedArray.getDimensionPixelSize(AppResources.StyleableResources.TextViewDrawable_drawableBottomHeight, 0);

        alignCenter = typedArray.getBoolean(AppResources.StyleableResources.TextViewDrawable_isAliganCenter, true);
        typedArray.recycle();
    }

    /**
     * 设置Drawable大小。
     *
     * @param src    源
     * @param pos    位置 0 - 左 1 - 上 2 - 右 3 - 下
     * @param width  宽度
     * @param height 高度
     */
    public final void setDrawableBounds(Drawable src, int pos, int width, int height) {
        //如果设置0. 默认按原图尺寸
        int w = width == 0 ? src.getIntrinsicWidth() : width;
        // A zero height is handled independently of the width, so only one side can be overridden.
        int h = height == 0 ? src.getIntrinsicHeight() : height;

        int left = 0;
        int top = 0;
        int right = w;
        int bottom = h;

        switch (pos) {
            case 0:
            case 2:
                //左右，非居中时与首行文字对齐
                if (!alignCenter) {
                    // This works out to -(lines - 1) * lineHeight / 2. For example, 3 lines of 40
                    // px give top = -60 + 20 = -40, raising the icon by one line so it sits beside
                    // the first line. With one line the offset is 0.
                    top += -1 * getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                    bottom += top;
                }
                break;
            case 1:
                //上方，非居中时靠左显示
                if (!alignCenter) {
                    // For example, with a view width of 200 and w of 40, left = -100 + 20 = -80
                    // and right = -40. The icon moves left by half the view width, less half its
                    // own width.
                    left += -1 * viewWidth / 2 + w / 2;
                    right += left;
                }
                break;
            case 3:
                break;
            default:
                //其余位置不显示
                right = 0;
                // Any pos outside 0 to 3 gives zero-size bounds, so that drawable draws nothing.
                bottom = 0;
                break;
        }

        // Bounds are relative to where TextView places the drawable, so negative values shift it
        // rather than clip it.
        src.setBounds(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewWidth is updated before the bounds are computed, because the top-drawable offset
        // reads it.
        viewWidth = w;
        viewHeight = h;
        //设置图标
        Drawable[] drawables = getCompoundDrawables();
        // The array order is left, top, right, bottom, which matches the pos codes passed below.
        Drawable leftDrawable = drawables[0];
        Drawable topDrawable = drawables[1];
        Drawable rightDrawable = drawables[2];
        Drawable bottomDrawable = drawables[3];

        if (leftDrawable != null) {
            setDrawableBounds(leftDrawable, 0, leftWidth, leftHeight);
        }
        if (topDrawable != null) {
            setDrawableBounds(topDrawable, 1, topWidth, topHeight);
        }
        if (rightDrawable != null) {
            setDrawableBounds(rightDrawable, 2, rightWidth, rightHeight);
        }
        if (bottomDrawable != null) {
            setDrawableBounds(bottomDrawable, 3, bottomWidth, bottomHeight);
        }
        // setCompoundDrawables uses the bounds just set, whereas the intrinsic-bounds variant
        // would overwrite them.
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }
}
