/*
 * Stand-in for BannerViewPager (com.zhpan.bannerview, a library no registry serves): a ViewPager2
 * that shows one page per item through a BaseBannerAdapter, turns pages by itself at an interval
 * while auto-play is on and the owner's lifecycle is resumed, moves its indicator and reports page
 * taps. Member names are the ones this app's code calls; each says what it sets. Styling calls
 * (scroll speed, page style, margins, indicator shape) are taken and kept but not drawn.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.indicator.DrawableIndicator;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements LifecycleEventObserver {

    /** Told which page was tapped. */
    public interface b {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private final List<T> data = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> bannerAdapter;
    private DrawableIndicator indicator;
    private b pageClickListener;
    private boolean autoPlay = true;
    private boolean resumed = true;
    private long interval = 3000;
    private int scrollDuration;
    private int pageStyle;
    private int pageMargin;
    private int revealWidth;
    private int indicatorGravity;
    private int indicatorStyle;
    private int indicatorRadius;
    private int normalColor;
    private int checkedColor;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && resumed && data.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setCurrentPosition(position);
                }
            }
        });
    }

    /** setScrollDuration */
    public BannerViewPager<T> u0(int duration) {
        this.scrollDuration = duration;
        return this;
    }

    /** setPageStyle */
    public BannerViewPager<T> g0(int style) {
        this.pageStyle = style;
        return this;
    }

    /** setLifecycleRegistry: auto-play pauses while the owner is not resumed. */
    public BannerViewPager<T> f0(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    /** setPageMargin */
    public BannerViewPager<T> d0(int margin) {
        this.pageMargin = margin;
        return this;
    }

    /** setRevealWidth */
    public BannerViewPager<T> b0(int width) {
        this.revealWidth = width;
        return this;
    }

    /** setIndicatorGravity */
    public BannerViewPager<T> U(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    /** setInterval, in milliseconds */
    public BannerViewPager<T> e0(long interval) {
        this.interval = interval;
        return this;
    }

    /** setIndicatorStyle */
    public BannerViewPager<T> R(int style) {
        this.indicatorStyle = style;
        return this;
    }

    /** setIndicatorSliderRadius */
    public BannerViewPager<T> X(int radius) {
        this.indicatorRadius = radius;
        return this;
    }

    /** setAutoPlay */
    public BannerViewPager<T> m(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** setIndicatorView */
    public BannerViewPager<T> c0(DrawableIndicator indicator) {
        this.indicator = indicator;
        return this;
    }

    /** setIndicatorSliderColor */
    public BannerViewPager<T> V(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    /** setAdapter */
    public BannerViewPager<T> N(BaseBannerAdapter<T> adapter) {
        this.bannerAdapter = adapter;
        return this;
    }

    /** registerOnPageChangeCallback */
    public BannerViewPager<T> H(ViewPager2.OnPageChangeCallback callback) {
        if (callback != null) {
            viewPager.registerOnPageChangeCallback(callback);
        }
        return this;
    }

    /** setOnPageClickListener */
    public BannerViewPager<T> h0(b listener) {
        this.pageClickListener = listener;
        return this;
    }

    /** create: shows the pages (none until refreshed) and starts turning them. */
    public void j() {
        viewPager.setAdapter(new PagesAdapter());
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, interval);
    }

    /** refreshData: shows these items as the pages. */
    @SuppressWarnings("unchecked")
    public void F(List<? extends T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new PagesAdapter());
        }
        viewPager.getAdapter().notifyDataSetChanged();
        if (indicator != null) {
            indicator.setPageSize(data.size());
            indicator.setCurrentPosition(viewPager.getCurrentItem());
        }
    }

    public List<T> getData() {
        return data;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            resumed = true;
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            resumed = false;
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            handler.removeCallbacks(turnPage);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(turnPage);
    }

    private final class PagesAdapter extends RecyclerView.Adapter<BaseViewHolder<T>> {

        @Override
        public int getItemViewType(int position) {
            return bannerAdapter == null ? 0 : bannerAdapter.getViewType(position);
        }

        @NonNull
        @Override
        public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = bannerAdapter == null ? new View(parent.getContext())
                    : LayoutInflater.from(parent.getContext()).inflate(bannerAdapter.getLayoutId(viewType), parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BaseViewHolder<>(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
            if (bannerAdapter != null) {
                bannerAdapter.bindData(holder, data.get(position), position, data.size());
            }
            holder.itemView.setOnClickListener(v -> {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(v, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
