/*
 * A ScrollView whose height is capped at two thirds of the screen width, read through the Activity
 * it was created with.
 */
package com.pelnorex.thinkride.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class MeasureScrollview extends ScrollView{
    public Context context;

    public MeasureScrollview(Context context) {
        this(context, null);
    }

    public MeasureScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The cast needs the view's context to be an Activity; otherwise the exception is
            // caught and printed, and the parent's height spec is used unchanged.
            Display     display = ((Activity)context).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // AT_MOST lets shorter content stay short, and the parent's height spec is replaced
            // rather than combined. Example: a 1080 px wide screen caps the height at 720 px.
            int hightSpec = MeasureSpec.makeMeasureSpec(screenWidth*2/3, MeasureSpec.AT_MOST);
            heightMeasureSpec = hightSpec;
        } catch (Exception e){
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
