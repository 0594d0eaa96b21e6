/*
 * Caps a ScrollView's measured height by replacing the incoming height spec with an AT_MOST limit
 * before the normal ScrollView measuring runs. Content shorter than the cap wraps to its own
 * height, and taller content scrolls.
 */
package com.cytefen.thinkride.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

public class MeasureScrollview extends ScrollView {

    public Context context;
    /**
     * A value of 0 or less means there is no explicit cap, and onMeasure then uses two thirds of
     * the screen width.
     */
    public int maxHeight=0;

    //最大高度
    public void setMaxHeight(int maxHeight) {
        // This is only read in onMeasure, so it takes effect at the next measure pass.
        this.maxHeight = maxHeight;
    }

    public MeasureScrollview(Context context) {
        this(context, null);
    }

    public MeasureScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Screen metrics come from the view's resources, so any context works; an exception
            // is caught and the incoming height spec is kept.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            if(maxHeight>0){
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }else{
                // Example: a screen 1080 px wide gives an at-most height of 720 px.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(metrics.widthPixels*2/3, MeasureSpec.AT_MOST);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
