/*
 * Shows screen savers in a single-row horizontal list, with a select button and a connect button.
 * Item clicks, select clicks and connect clicks are sent to the callback. initView must run before
 * the other methods, because it creates the adapter and finds the connect button that they use.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.SQBaseAdapter;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.screensaver.entity.ScreenSaverListEntity;

import java.util.List;

public class ScreenSaverListView extends BaseFragmentView<ScreenSaverListView.ScreenSaverListCallback> implements ScreenSaverView2{




    public interface ScreenSaverListCallback extends BaseView {
        void onSelectClick();
        void onConnectClick();
        void onItemSelected(ScreenSaverListEntity entity);
    }


    public ScreenSaverListView(FragmentActivity activity, ScreenSaverListCallback callback) {
        super(activity, callback);
    }

    public RecyclerView mRecyclerView;
    public SQBaseAdapter mAdapter;

    public TextView mConnectBtn;



    @Override
    public void showScreenSaverList(List<ScreenSaverListEntity> data) {
        // Replaces the adapter's whole list. refreshList only redraws the current list, for when
        // items change in place.
        mAdapter.setNewInstance(data);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_screensaver_new;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        super.initView(savedInstanceState, contentView);
        mRecyclerView = findView(R.id.recycler_view);

        // A span count of 1 with horizontal orientation lays out the items as one scrolling row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new SQBaseAdapter<>(new ScreenSaverItemDelegate());

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // The item at the clicked position is cast to ScreenSaverListEntity, so the
                    // adapter must hold only that type.
                    callback.onItemSelected((ScreenSaverListEntity) adapter.getItem(position));
            }
        });

        // This view is the select button's listener, and onClick sends that button's clicks to the
        // callback.
        findView(R.id.cv_select).setOnClickListener(this);
        mConnectBtn = findView(R.id.tv_connect);


    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first. Only the select button's id is handled here.
        super.onClick(view);
        if (view.getId() == R.id.cv_select){
            callback.onSelectClick();
        }
    }

    @Override
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setConnected(boolean connected) {
        // When connected, the button shows the connected label and is disabled with its listener
        // cleared. When not connected, it is enabled and calls onConnectClick.
        if (connected){
            mConnectBtn.setText(getString(R.string.bluetooth_connected));
            mConnectBtn.setOnClickListener(null);
            mConnectBtn.setEnabled(false);

        }else {
            mConnectBtn.setEnabled(true);
            mConnectBtn.setText(getString(R.string.ble_connect_title));
            mConnectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onConnectClick();
                }
            });
        }
    }
}
