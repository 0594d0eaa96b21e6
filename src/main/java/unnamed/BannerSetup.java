/*
 * Configures a banner view pager for an activity in one builder chain. The drawable indicator is
 * styled first and then attached to the pager. The pager gets fixed timing and layout values, is
 * tied to the activity lifecycle, and receives a multi-view-type adapter built with null plus the
 * caller's page-change and click callbacks. create() is called last.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.adapter.MultiViewTypesAdapter;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.indicator.DrawableIndicator;

public class BannerSetup {
    public static void configureBanner(
            AppCompatActivity appCompatActivity, BannerViewPager<ThemeBanner> banner,
            DrawableIndicator drawableIndicator,
            ViewPager2.OnPageChangeCallback onPageChangeCallback, BannerViewPager.OnPageClickListener pageClickListener) {
        // The gap is read from a dimension resource in pixels; the two drawables are passed as the
        // normal and the focused indicator images.
        drawableIndicator.setIndicatorGap(appCompatActivity.getResources().getDimensionPixelSize(R.dimen.indicator_gap))
                .setIndicatorDrawable(R.drawable.banner_indicator_normal_dark, R.drawable.banner_indicator_focus_gray);

        // Scroll duration 600 ms, 2 offscreen pages, margin 8, reveal width 4 and auto-play every
        // 3000 ms are fixed here, while the indicator gap, radius and colours come from resources.
        banner.setScrollDuration(600).setOffScreenPageLimit(2)
                .setLifecycleRegistry(appCompatActivity.getLifecycle())
                .setPageMargin(8)
                .setRevealWidth(4)
                .setIndicatorSlideMode(3)
                .setInterval(3000).setIndicatorSliderGap(4)
                .setIndicatorSliderRadius(appCompatActivity.getResources().getDimensionPixelSize(R.dimen.indicator_radius))
                .setAutoPlay(true)
                .setIndicatorView(drawableIndicator)
                .setIndicatorSliderColor(
                        ContextCompat.getColor(appCompatActivity, R.color.indicator_normal_color),
                        ContextCompat.getColor(appCompatActivity, R.color.indicator_checked_color))
                .setAdapter(new MultiViewTypesAdapter(null))
                .registerOnPageChangeCallback(onPageChangeCallback)
                .setOnPageClickListener(pageClickListener)
                .create();
    }
}
