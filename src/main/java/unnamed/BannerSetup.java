package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.adapter.MultiViewTypesAdapter;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.indicator.DrawableIndicator;

/**
 * Applies one fixed banner configuration to a BannerViewPager, so every banner screen that calls
 * this gets the same indicator style and timing.
 */
public class BannerSetup {
    public static void configureBanner(
            AppCompatActivity appCompatActivity, BannerViewPager<ThemeBanner> banner,
            DrawableIndicator drawableIndicator,
            ViewPager2.OnPageChangeCallback onPageChangeCallback, BannerViewPager.b pageClickListener) {
        // The indicator gap comes from a dimension resource, so it scales with screen density
        // instead of being a raw pixel count.
        drawableIndicator.q(appCompatActivity.getResources().getDimensionPixelSize(R.dimen.indicator_gap))
                .p(R.drawable.banner_indicator_normal_dark, R.drawable.banner_indicator_focus_gray);

        // The lifecycle is passed in so the banner can follow the activity's lifecycle; an adapter
        // built with null starts with no data, so pages must be supplied later.
        banner.u0(600).g0(2)
                .f0(appCompatActivity.getLifecycle())
                .d0(8)
                .b0(4)
                .U(3)
                .e0(3000).R(4)
                .X(appCompatActivity.getResources().getDimensionPixelSize(R.dimen.indicator_radius))
                .m(true)
                .c0(drawableIndicator)
                .V(
                        ContextCompat.getColor(appCompatActivity, R.color.indicator_normal_color),
                        ContextCompat.getColor(appCompatActivity, R.color.indicator_checked_color))
                .N(new MultiViewTypesAdapter(null))
                .H(onPageChangeCallback)
                .h0(pageClickListener)
                .j();
    }
}
