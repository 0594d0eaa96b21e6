/*
 * initView sets up a two-column grid, and taps and end-of-list scrolls are reported to the
 * Callback. Each loaded page comes back through setData, which must not run before initView
 * creates the adapter.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.wallpaper.MyWallpaperAdapter;

import java.util.List;

/**
 * "My wallpapers": a grid of the bought wallpapers that asks for the next page at its end.
 */
public class MyWallpaperView extends BaseFragmentView<MyWallpaperView.Callback> implements WallpaperView {

    public interface Callback {
        void onLoadMore();

        void onItemClick(WallpaperItem wallpaperItem);
    }

    public MyWallpaperAdapter adapter;

    public MyWallpaperView(Activity activity, Callback callback) {
        super(activity, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sq_fragment_wallpaper_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        RecyclerView recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new MyWallpaperAdapter();
        adapter.setOnItemClickListener((a, view, position) -> callback.onItemClick(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Triggers each time scrolling settles with the grid unable to move further down.
                // Repeated stops at the end ask again, so the callback must skip requests already
                // in flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                    callback.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setData(List<WallpaperItem> list, boolean clear) {
        if (clear) {
            adapter.setList(list);
        } else if (list != null) {
            adapter.addData(list);
        }
    }
}
