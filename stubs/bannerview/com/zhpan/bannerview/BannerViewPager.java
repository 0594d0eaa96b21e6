// Stand-in for BannerViewPager (com.zhpan.bannerview, not served): BannerViewPager, with only the members the app calls.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.indicator.DrawableIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the banner library's BannerViewPager (see README): a ViewPager2 of the adapter's
 * pages that turns to the next page every interval while auto-play is on and its lifecycle is
 * started, with an indicator (the one handed in, or its own dots) and a page click listener.
 * The setters return the banner for chaining; create() builds it, refreshData(list) hands in the
 * data.
 */
public class BannerViewPager<T> extends FrameLayout implements LifecycleEventObserver {

    /** Page click listener. */
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private final DotIndicator dotIndicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private DrawableIndicator drawableIndicator;
    private OnPageClickListener pageClickListener;
    private int interval = 3000;
    private int scrollDuration;
    private int revealWidth;
    private int indicatorSlideMode;
    private boolean autoPlay = true;
    private boolean started;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                // At the last page this jumps back to page 0 with a smooth scroll across every
                // page; the library's banner loops on endlessly by default instead.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotIndicator = new DotIndicator(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(dotIndicator, params);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                dotIndicator.current = position;
                dotIndicator.invalidate();
                if (drawableIndicator != null) {
                    drawableIndicator.onPageSelected(position);
                }
            }
        });
    }

    /** Page scroll duration in ms. */
    public BannerViewPager<T> setScrollDuration(int duration) {
        // The duration is only stored and never applied to page turns in this stub, whereas the
        // library's banner uses it for the page scroll animation.
        scrollDuration = duration;
        return this;
    }

    public BannerViewPager<T> setOffScreenPageLimit(int offScreenPageLimit) {
        viewPager.setOffscreenPageLimit(offScreenPageLimit);
        return this;
    }

    /** Auto-play follows this lifecycle: it runs while started. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    /** Margin between pages in px. */
    public BannerViewPager<T> setPageMargin(int pageMargin) {
        viewPager.setPageTransformer(new MarginPageTransformer(pageMargin));
        return this;
    }

    /** Width of the neighbour pages shown beside the current one. */
    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        // The width is only stored here; the library's banner uses it to show the neighbouring
        // pages beside the current one, but this stub never does.
        this.revealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int indicatorSlideMode) {
        // The mode is only stored and does not change how the stub's indicators move; in the
        // library it picks the indicator's slide animation.
        this.indicatorSlideMode = indicatorSlideMode;
        return this;
    }

    /** Auto-play interval in ms. */
    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Gap between the indicator's dots in px. */
    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        dotIndicator.gap = gap;
        return this;
    }

    /** Radius of the indicator's dots in px. */
    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        dotIndicator.radius = radius;
        dotIndicator.requestLayout();
        return this;
    }

    /** Auto-play on or off. */
    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** An indicator view of the page that replaces the banner's own dots. */
    public BannerViewPager<T> setIndicatorView(DrawableIndicator indicator) {
        drawableIndicator = indicator;
        dotIndicator.setVisibility(GONE);
        return this;
    }

    /** Colours of the indicator's dots: normal, checked. */
    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        dotIndicator.normalColor = normalColor;
        dotIndicator.checkedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        if (callback != null) {
            viewPager.registerOnPageChangeCallback(callback);
        }
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        return this;
    }

    /** Builds the banner with what the setters gave; call it once, before refreshData(list). */
    public void create() {
        if (adapter == null) {
            throw new IllegalStateException("You must set adapter for BannerViewPager");
        }
        adapter.pageClickListener = pageClickListener;
        viewPager.setAdapter(adapter);
        updateIndicators();
        restartAutoPlay();
    }

    /** Replaces the pages with the list and starts from the first. */
    public void refreshData(List<? extends T> list) {
        if (adapter == null) {
            return;
        }
        adapter.data.clear();
        if (list != null) {
            adapter.data.addAll(list);
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        updateIndicators();
        restartAutoPlay();
    }

    public List<T> getData() {
        return adapter == null ? new ArrayList<>() : adapter.data;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void updateIndicators() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        dotIndicator.count = count;
        dotIndicator.current = viewPager.getCurrentItem();
        dotIndicator.requestLayout();
        dotIndicator.invalidate();
        if (drawableIndicator != null) {
            drawableIndicator.setPageSize(count);
            drawableIndicator.onPageSelected(viewPager.getCurrentItem());
        }
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(turnPage);
        if (autoPlay && started && adapter != null && adapter.getItemCount() > 1) {
            handler.postDelayed(turnPage, interval);
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            started = true;
            restartAutoPlay();
        } else if (event == Lifecycle.Event.ON_STOP) {
            started = false;
            handler.removeCallbacks(turnPage);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            handler.removeCallbacks(turnPage);
            owner.getLifecycle().removeObserver(this);
        }
    }

    /** The banner's own indicator: one dot a page, the current one in the checked colour. */
    static final class DotIndicator extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int count;
        int current;
        int radius = 6;
        int gap = 8;
        int normalColor = 0x88FFFFFF;
        int checkedColor = 0xFFFFFFFF;

        DotIndicator(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = count <= 0 ? 0 : count * radius * 2 + (count - 1) * gap;
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(radius * 4, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? checkedColor : normalColor);
                canvas.drawCircle(radius + i * (radius * 2 + gap), getHeight() / 2f, radius, paint);
            }
        }
    }
}
