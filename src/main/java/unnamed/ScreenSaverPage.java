/*
 * The page builds its views and adapter in initView, which must run before setData, setConnected
 * or refresh, since those use what it creates. Every tap goes back to the Callback: a grid item
 * passes its entity, the add card asks to pick a picture, and the connect text asks to scan.
 * setData swaps the whole list, while refresh only redraws the items already held.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.SQBaseAdapter;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.screensaver.entity.ScreenSaverListEntity;

import java.util.List;

/**
 * The screensaver selection page: a grid of the device's screensavers, an add button that picks a
 * picture, and a connect button while the device is not connected.
 */
public class ScreenSaverPage extends BaseFragmentView<ScreenSaverPage.Callback> implements IScreenSaverPage {

    /**
     * Implemented by the page's owner; every user action is passed on and nothing is decided on
     * the page itself.
     */
    public interface Callback {
        void onAddClick();

        void onScanClick();

        void onItemClick(ScreenSaverListEntity screenSaverListEntity);
    }

    public RecyclerView recyclerView;
    public SQBaseAdapter<ScreenSaverListEntity, com.chad.library.adapter.base.viewholder.BaseViewHolder> adapter;
    public TextView connectView;

    public ScreenSaverPage(Activity activity, Callback callback) {
        super(activity, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_screensaver_select;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        recyclerView = findView(R.id.recycler_view);
        // Three screensavers to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new SQBaseAdapter<>(new ScreenSaverItemDelegate());
        // The entity is looked up by position in the adapter's current list at tap time.
        adapter.setOnItemClickListener((a, view, position) -> callback.onItemClick(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        findView(R.id.cv_select).setOnClickListener(this);
        connectView = findView(R.id.tv_connect);
        connectView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cv_select) {
            callback.onAddClick();
        } else if (v.getId() == R.id.tv_connect) {
            callback.onScanClick();
        }
    }

    @Override
    public void setData(List<ScreenSaverListEntity> list) {
        // setNewInstance replaces the list the adapter holds rather than adding to it.
        adapter.setNewInstance(list);
    }

    @Override
    public void setConnected(boolean connected) {
        connectView.setText(connected ? R.string.bluetooth_connected : R.string.ble_connect_title);
        // While connected the button only shows the state; disabling it keeps a second scan
        // request from being made.
        connectView.setEnabled(!connected);
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
