/*
 * Hosts the route address screen. The rows come from the intent, tips and history come back from
 * AddressInputPresenter through the ViewContract callbacks, and row events (SearchEvent,
 * RemoveItemEvent) arrive over EventBus between registration in onCreate and unregistration in
 * onDestroy. searchTag and showingTips are the shared state that decides which answer may fill the
 * result list: a tip answer counts only when its tag matches the latest search, and once tips are
 * shown, history answers are ignored until the keyword is emptied or the history is cleared. A
 * pick from the list or from the map goes through checkRows, which either moves the focus to the
 * next unfilled row or asks the presenter to check the whole route.
 */
package com.lorrilin.map.gaode.ui.amap.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;
import com.pelnorex.thinkride.base.BaseActivity;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.gaode.R;
import com.lorrilin.map.gaode.ui.amap.adapter.AddressInputAdapter;
import com.lorrilin.map.gaode.ui.amap.collection.history.AddressHistoryAdapter;
import com.lorrilin.map.gaode.ui.amap.route.MyAmapRouteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressSelectEvent;
import unnamed.AppEnvironment;
import unnamed.GeoRecord;
import unnamed.HistoryClearEvent;
import unnamed.RemoveItemEvent;
import unnamed.SearchEvent;

/**
 * Typing the addresses of a route: one row each for the start, the stops and the end. Typing in
 * a row shows the map's input tips, an empty row shows the address history; picking one fills
 * the row. When every row has a place the route is checked and handed to the route screen as a
 * sticky {@link AddressSelectEvent}.
 */
public class AddressInputActivity extends BaseActivity<AddressInputPresenter> implements AddressInputContract.ViewContract {

    public static final String EXTRA_REQUEST_ORIGIN = "request_origin";
    public static final String EXTRA_ADDRESSES = "addresses";
    /** The history rows shown at first; "load more" doubles them, up to 100. */
    public static final int HISTORY_PAGE = 10;

    public RecyclerView rvAddressInput, rvResult;
    public TextView tvNoResult;
    public AddressInputAdapter addressInputAdapter;
    public AddressHistoryAdapter resultAdapter;
    /** The tag of the latest search; answers with another tag are dropped. */
    public long searchTag;
    /**
     * Row count passed to every history load and tip search.
     */
    public int historySize = HISTORY_PAGE;
    /**
     * True while the result list holds tips; it makes showHistory drop late history answers.
     */
    public boolean showingTips;

    /**
     * requestOrigin 1 focuses the start row, any other value the end row. An empty list gives a
     * start row (the current location until typed) and an end row.
     */
    public static void start(Context context, int requestOrigin, ArrayList<AddressInput> addrs) {
        Intent intent = new Intent(context, AddressInputActivity.class);
        intent.putExtra(EXTRA_REQUEST_ORIGIN, requestOrigin);
        intent.putParcelableArrayListExtra(EXTRA_ADDRESSES, addrs);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public AddressInputPresenter setPresenter() {
        return new AddressInputPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_input);
        // A missing origin defaults to 2, which focuses the end row.
        int requestOrigin = getIntent().getIntExtra(EXTRA_REQUEST_ORIGIN, 2);
        List<AddressInput> addresses = getIntent().getParcelableArrayListExtra(EXTRA_ADDRESSES);
        // Fewer than two rows cannot form a route, so a one-row list is thrown away, not extended.
        if (addresses == null || addresses.size() < 2) {
            addresses = new ArrayList<>();
            addresses.add(new AddressInput(1));
            addresses.add(new AddressInput(2));
        }

        rvAddressInput = findViewById(R.id.rv_address_input);
        rvResult = findViewById(R.id.rv_search_result);
        tvNoResult = findViewById(R.id.tv_no_result);
        findViewById(R.id.iv_input_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_add_stop).setOnClickListener(v -> addressInputAdapter.addEmptyInput());

        addressInputAdapter = new AddressInputAdapter(R.layout.item_address_input, addresses);
        // Example: three rows with origin 2 put the focus on index 2, the end row.
        addressInputAdapter.selectedPosition = requestOrigin == 1 ? 0 : addresses.size() - 1;
        rvAddressInput.setLayoutManager(new LinearLayoutManager(this));
        rvAddressInput.setAdapter(addressInputAdapter);

        resultAdapter = new AddressHistoryAdapter(R.layout.item_address_history, new ArrayList<>());
        resultAdapter.setContext(this);
        // Positions index the result adapter's own data, so a pick always matches the row shown,
        // whether it came from tips or from history.
        resultAdapter.setOnItemClickListener((adapter, view, position) ->
                onPlacePicked(resultAdapter.getData().get(position).getRecord()));
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(resultAdapter);

        // Registered after both adapters exist, since the event handlers use them.
        EventBus.getDefault().register(this);
        mPresenter.loadHistory(historySize);
    }

    /** Posted by a row while its text changes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(SearchEvent event) {
        // Stored before the request so showTips can compare the answer's tag with this one.
        searchTag = event.getTag();
        addressInputAdapter.selectedPosition = event.getPosition();
        // An emptied row switches back to history; clearing showingTips first lets that answer
        // through.
        if (TextUtils.isEmpty(event.getKeyword())) {
            showingTips = false;
            mPresenter.loadHistory(historySize);
        } else {
            mPresenter.searchTips(this, event.getKeyword(), historySize, event.getTag());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveItem(RemoveItemEvent event) {
        // The adapter has already removed the stop's row; the end row takes the focus.
        if (event.getPosition() > 0) {
            // Only a row after the start moves the focus; removing position 0 leaves it as it was.
            addressInputAdapter.selectedPosition = addressInputAdapter.getData().size() - 1;
        }
    }

    /** Fills the focused row; once every row but an empty start has a place, the route is checked. */
    public void onPlacePicked(GeoRecord record) {
        addressInputAdapter.onTipSelected(record);
        checkRows();
    }

    /** The point picked on the map (MapInputActivity) fills the focused row as a picked place does. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra is read only when data exists; the point check below drops a tip that cannot
        // be routed.
        Tip tip = data == null ? null : data.getParcelableExtra("data");
        if (requestCode == MapInputActivity.REQUEST_CODE && resultCode == RESULT_OK && tip != null && tip.getPoint() != null) {
            addressInputAdapter.onPoiSelected(tip);
            checkRows();
        }
    }

    private void checkRows() {
        List<AddressInput> rows = addressInputAdapter.getData();
        // Index 0 is skipped because an empty start means the current location. Example: the start
        // is empty, a stop has no point and the end is set; i = 1 fails, the stop takes the focus
        // and no route check is made.
        for (int i = 1; i < rows.size(); i++) {
            if (rows.get(i).getNaviLatLng() == null) {
                addressInputAdapter.setFocusPosition(i);
                return;
            }
        }
        // Reached only when every row from 1 to the last has a point; the presenter answers
        // through showRouteResult.
        mPresenter.checkRoute(rows);
    }

    @Override
    public void showTips(List<Tip> tipList, int rCode, String newText, int historySize, long requestTime) {
        // A slower answer to an earlier keyword is dropped, so the list always matches the latest
        // text.
        if (requestTime != searchTag) {
            return;
        }
        showingTips = true;
        List<GeoRecord> records = new ArrayList<>();
        // 1000 is treated as success; a success with a null list shows no rows and the no-result
        // text, not the error toast.
        if (rCode == 1000 && tipList != null) {
            for (Tip tip : tipList) {
                // Tips without a point (a bus line, a district) cannot be navigated to.
                if (tip.getPoint() == null) {
                    continue;
                }
                // A tip without a street address shows its district instead.
                String address = TextUtils.isEmpty(tip.getAddress()) ? tip.getDistrict() : tip.getAddress();
                // The record gets no id, the current time as its stamp and the tip's POI id, so
                // picks from tips and from history take the same path.
                records.add(new GeoRecord(null, tip.getName(), address, tip.getPoint().getLatitude(),
                        tip.getPoint().getLongitude(), System.currentTimeMillis(), tip.getPoiID()));
            }
        } else if (rCode != 1000) {
            showNetworkError();
        }
        // State End hides "load more", since tips are not paged.
        resultAdapter.showHistory(records, AddressHistoryAdapter.State.End);
        if (records.isEmpty()) {
            showNoResult();
        } else {
            hideNoResult();
        }
    }

    @Override
    public void showEmptyState() {
        resultAdapter.showHistory(new ArrayList<>(), AddressHistoryAdapter.State.End);
    }

    @Override
    public void showHistory(List<GeoRecord> geoRecordList, AddressHistoryAdapter.State state) {
        if (showingTips) {
            return;
        }
        hideNoResult();
        // A null list shows as no rows instead of failing.
        resultAdapter.showHistory(geoRecordList == null ? new ArrayList<>() : geoRecordList, state);
    }

    @Override
    public void refreshView() {
        addressInputAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading2() {
        hideLoading();
    }

    @Override
    public void showNoResult() {
        tvNoResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoResult() {
        tvNoResult.setVisibility(View.GONE);
    }

    @Override
    public void showRouteHint() {
        showToast(R.string.input_destination);
    }

    @Override
    public void hideRouteHint() {
    }

    @Override
    public void showNetworkError() {
        showToast(R.string.failed_to_get_location_information);
    }

    @Override
    public void hideNetworkError() {
    }

    @Override
    public void showClearDialog() {
        // No dialog is shown: the history is cleared at once, and the answer comes back in
        // showMessage.
        mPresenter.clearHistory();
    }

    @Override
    public void hideClearDialog() {
    }

    /**
     * 3: no location for an empty start or end; 2: start and end closer than 100 m; 1: the route
     * goes to the route screen (opened here unless it is open already).
     */
    @Override
    public void showRouteResult(int checkType, List<AddressInput> addressInputList) {
        if (checkType == 3) {
            showToast(R.string.failed_to_get_location_information);
        } else if (checkType == 2) {
            showToast(R.string.start_can_not_equals_end);
        } else if (checkType == 1) {
            // A start row without a point is sent as null, so the route screen falls back to the
            // current location.
            AddressInput start = addressInputList.get(0).getNaviLatLng() == null ? null : addressInputList.get(0);
            AddressInput end = addressInputList.get(addressInputList.size() - 1);
            // The rows between the first and the last are the stops; with only two rows this list
            // is empty. It is copied so the event does not share the adapter's list.
            List<AddressInput> stops = new ArrayList<>(addressInputList.subList(1, addressInputList.size() - 1));
            EventBus.getDefault().postSticky(new AddressSelectEvent(start, end, stops));
            // The sticky event reaches an open route screen at once and a new one when it
            // registers, so both paths get the addresses.
            if (!AppEnvironment.getInstance().isActivityExist(MyAmapRouteActivity.class)) {
                MyAmapRouteActivity.startWithDevice(this, null);
            }
            finish();
        }
    }

    /** The result of clearing the history: 1 cleared, 2 failed. */
    @Override
    public void showMessage(int resultCode) {
        // Code 2 changes nothing on screen.
        if (resultCode == 1) {
            showingTips = false;
            showEmptyState();
            // Posted for other subscribers once the list here is empty.
            EventBus.getDefault().post(new HistoryClearEvent());
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
