/*
 * initView builds both lists and forwards every user action to the Callback: item taps,
 * end-of-list scrolls, the sort buttons and the link to the user's wallpapers. The Callback owns
 * all loading. Pages come back through setData for the top row and setSortedData for the grid.
 * Both adapters are created in initView, so neither setter may be called before it runs.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.wallpaper.MyWallpaperAdapter;

import java.util.List;

/**
 * The wallpaper page: the user's wallpapers in a row on top (with the way to all of them), and
 * all wallpapers below in the chosen sort order ("comprehensive" or "new"); each list asks for
 * its next page at its end.
 */
public class MyWallpaperListView extends BaseFragmentView<MyWallpaperListView.Callback> implements WallpaperListView {

    public interface Callback {
        void onLoadMorePurchased();

        void onOpenMyWallpaper();

        void onLoadMoreSorted();

        void onSortChanged(String sortType);

        void onItemClick(WallpaperItem wallpaperItem);
    }

    /**
     * The adapters are public so the owner can reach them directly; they are null until initView
     * runs.
     */
    public MyWallpaperAdapter mineAdapter;
    public MyWallpaperAdapter sortedAdapter;

    public MyWallpaperListView(Activity activity, Callback callback) {
        super(activity, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sq_layout_my_wallpaper_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        RecyclerView mine = findView(R.id.rv_my_wallpaper);
        // The row is horizontal, so its end is detected below with canScrollHorizontally rather
        // than vertically.
        mine.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        mineAdapter = new MyWallpaperAdapter();
        mineAdapter.setOnItemClickListener((a, view, position) -> callback.onItemClick(mineAdapter.getItem(position)));
        mine.setAdapter(mineAdapter);
        mine.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Fires whenever scrolling stops with the row unable to move further right. Every
                // such stop calls again, so the callback must ignore repeats while a page is
                // loading or when no pages remain.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollHorizontally(1)) {
                    callback.onLoadMorePurchased();
                }
            }
        });
        RecyclerView sorted = findView(R.id.recycler_view);
        // The grid has two columns; its end counts as reached when canScrollVertically(1) is false
        // once scrolling stops.
        sorted.setLayoutManager(new GridLayoutManager(activity, 2));
        sortedAdapter = new MyWallpaperAdapter();
        sortedAdapter.setOnItemClickListener((a, view, position) -> callback.onItemClick(sortedAdapter.getItem(position)));
        sorted.setAdapter(sortedAdapter);
        sorted.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                    callback.onLoadMoreSorted();
                }
            }
        });
        // These three views are handled in onClick, matched by id.
        findView(R.id.tv_my_wallpaper).setOnClickListener(this);
        findView(R.id.tv_sort_comprehensive).setOnClickListener(this);
        findView(R.id.tv_sort_new).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_my_wallpaper) {
            callback.onOpenMyWallpaper();
        } else if (v.getId() == R.id.tv_sort_comprehensive) {
            // The sort keys are fixed strings; the callback receives "comprehensive" or "new" and
            // decides how to reload.
            callback.onSortChanged("comprehensive");
        } else if (v.getId() == R.id.tv_sort_new) {
            callback.onSortChanged("new");
        }
    }

    @Override
    public void setData(List<WallpaperItem> list, boolean clear) {
        if (clear) {
            mineAdapter.setList(list);
        } else if (list != null) {
            mineAdapter.addData(list);
        }
    }

    @Override
    public void setSortedData(List<WallpaperItem> list, boolean clear) {
        if (clear) {
            sortedAdapter.setList(list);
        } else if (list != null) {
            sortedAdapter.addData(list);
        }
    }
}
