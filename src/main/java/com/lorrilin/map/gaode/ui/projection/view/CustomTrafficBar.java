/*
 * A FrameLayout that wraps the navigation SDK's traffic bar. initViews reads a layout id from the
 * custom_traffic_bar styleable attributes and inflates that layout into this view. It then looks
 * up the bar, the car icon and the text view, and registers the car icon with the bar.
 * updateTraffic passes route length, cursor position and the list of traffic states to the bar and
 * redraws it. The colour setters forward a colour to the bar. Every failure is caught and printed
 * rather than thrown, so the fields can stay null after a failed setup.
 */
package com.lorrilin.map.gaode.ui.projection.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.view.TmcBarView;
import com.lorrilin.map.gaode.AppResources;

import java.util.List;

/**
 * 自定义路况
 */

public class CustomTrafficBar extends FrameLayout {

    public TmcBarView tmcBar;
    public ImageView carView;
    public TextView trafficText;

    public CustomTrafficBar(Context context) {
        // With no attributes, the layout id falls back to 0 and nothing usable is inflated.
        this(context, null);
    }

    public CustomTrafficBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public final void initViews(AttributeSet attrs) {
        try {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.StyleableResources.custom_traffic_bar);
            // 0 is the fallback when the XML does not set bar_layout.
            int barLayout = typedArray.getResourceId(AppResources.StyleableResources.custom_traffic_bar_bar_layout,0);
            // The inflated layout must contain the three ids looked up next.
            LayoutInflater.from(getContext()).inflate(barLayout , this);
            tmcBar = (TmcBarView) findViewById(AppResources.Id.navi_sdk_apiTmcBarView);
            carView = (ImageView) findViewById(AppResources.Id.navi_sdk_apiTmcBarCar);
            trafficText = (TextView) findViewById(AppResources.Id.navi_sdk_tmc_bar_txt);

            // If the bar id is missing, tmcBar is null and this call throws. The catch below
            // absorbs the error, leaving carView and trafficText possibly set but unused by the
            // bar.
            tmcBar.setCarView(carView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The data is set before the cursor so the cursor is placed on the new list, and invalidate
     * forces a redraw. If tmcBar is null, the exception is caught and nothing changes.
     */
    public void updateTraffic(int allLength ,int leftPos, List<AMapTrafficStatus> aMapTrafficStatusList) {
        try {
            tmcBar.setData(aMapTrafficStatusList, allLength);
            tmcBar.setCursorPos(leftPos);
            tmcBar.invalidate();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setBarTextColor(@ColorInt int color) {
        // This is the only setter without a try block; the null check is its sole guard against a
        // failed initViews.
        if (trafficText != null) {
            trafficText.setTextColor(color);
        }
    }

    /**
     * This and the following colour setters share one pattern: skip when the bar is absent and
     * swallow any SDK exception.
     */
    public void setJamTrafficColor(int jamTrafficColor){
        try {
            if (tmcBar != null) {
                tmcBar.setJamTrafficColor(jamTrafficColor);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * 设置缓行路况颜色
     * @param slowTrafficColor 缓行路况颜色
     */
    public void setSlowTrafficColor(int slowTrafficColor) {
        try {
            if (tmcBar != null) {
                tmcBar.setSlowTrafficColor(slowTrafficColor);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 设置畅通路况颜色
     * @param smoothTrafficColor 畅通路况颜色
     */
    public void setSmoothTrafficColor(int smoothTrafficColor) {
        try {
            if (tmcBar != null) {
                tmcBar.setSmoothTrafficColor(smoothTrafficColor);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 设置未知路况颜色
     * @param unknownTrafficColor 未知路况颜色
     */
    public void setUnknownTrafficColor(int unknownTrafficColor) {
        try {
            if (tmcBar != null) {
                tmcBar.setUnknownTrafficColor(unknownTrafficColor);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 设置严重拥堵路况颜色
     * @param veryJamTrafficColor 严重拥堵路况颜色
     */
    public void setVeryJamTrafficColor(int veryJamTrafficColor) {
        try {
            if (tmcBar != null) {
                tmcBar.setVeryJamTrafficColor(veryJamTrafficColor);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
