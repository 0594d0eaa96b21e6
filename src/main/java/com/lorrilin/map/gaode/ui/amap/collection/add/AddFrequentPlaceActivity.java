/*
 * Lets the user pick a place for one of three favourite slots chosen by an int extra, showing
 * recent address records or live input tips in one list and handing the pick to the presenter.
 * Text edits drive the list: an empty field asks for a page of history, any other text for tips,
 * and each answer is dropped if the field has changed since. Tip answers become GeoRecord rows
 * remembered in shownTips, which onPlacePicked consults to choose between the tip and record save
 * paths.
 */
package com.lorrilin.map.gaode.ui.amap.collection.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;
import com.pelnorex.thinkride.base.BaseActivity;
import com.lorrilin.map.gaode.R;
import com.lorrilin.map.gaode.ui.amap.collection.history.AddressHistoryAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CollectionAddedEvent;
import unnamed.GeoRecord;

/**
 * Adds a place to the favourites: the home (type 1), the company or school (type 2) or a frequent
 * place (type 3). Typing shows the map's input tips, an empty field the address history; the
 * picked place is saved and announced with a {@link CollectionAddedEvent}.
 */
public class AddFrequentPlaceActivity extends BaseActivity<AddFrequentPlacePresenter> {

    public static final String EXTRA_TYPE = "type";
    /**
     * The page size passed on every history request, both at start and whenever the field is
     * cleared.
     */
    public static final int HISTORY_PAGE = 10;

    public int type;
    public EditText etSearch;
    public TextView tvTitle;
    public RecyclerView rvResult;
    public AddressHistoryAdapter resultAdapter;
    /** The tips now shown, by the record made for their row. */
    public final Map<GeoRecord, Tip> shownTips = new HashMap<>();

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AddFrequentPlaceActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public AddFrequentPlacePresenter setPresenter() {
        return new AddFrequentPlacePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_frequent_place);
        // A missing extra gives 3, so the screen then shows the frequent-place title and uses the
        // addFrequent paths.
        type = getIntent().getIntExtra(EXTRA_TYPE, 3);

        tvTitle = findViewById(R.id.tv_add_place_title);
        tvTitle.setText(type == 1 ? R.string.add_home : type == 2 ? R.string.add_company_or_school : R.string.add_frequent_place);
        findViewById(R.id.iv_add_place_back).setOnClickListener(v -> finish());
        etSearch = findViewById(R.id.et_add_place_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with no debounce here, so each keystroke issues a search,
                // and clearing the field brings the history back.
                if (TextUtils.isEmpty(s)) {
                    mPresenter.loadHistory(HISTORY_PAGE);
                } else {
                    mPresenter.searchAddress(AddFrequentPlaceActivity.this, s.toString());
                }
            }
        });

        resultAdapter = new AddressHistoryAdapter(R.layout.item_address_history, new ArrayList<>());
        resultAdapter.setContext(this);
        resultAdapter.setOnItemClickListener((adapter, view, position) ->
                onPlacePicked(resultAdapter.getData().get(position).getRecord()));
        rvResult = findViewById(R.id.rv_add_place_result);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(resultAdapter);

        mPresenter.loadHistory(HISTORY_PAGE);
    }

    /** A tip row is saved as the tip, a history row as the record. */
    public void onPlacePicked(GeoRecord record) {
        // The picked row's record is looked up among the current tips; a miss, which is every
        // history row since showHistory empties the map, takes the record path. Type 3 adds to the
        // frequent places, while 1 and 2 save into that slot.
        Tip tip = shownTips.get(record);
        if (tip != null) {
            if (type == 3) {
                mPresenter.addFrequentTip(tip);
            } else {
                mPresenter.saveTipAddress(type, tip);
            }
        } else if (type == 3) {
            mPresenter.addFrequentAddress(record);
        } else {
            mPresenter.saveHistoryAddress(type, record);
        }
    }

    public void showHistory(List<GeoRecord> geoRecords, AddressHistoryAdapter.State state) {
        // A history answer that arrives after the user has typed is ignored, so it cannot replace
        // the tips shown for that text.
        if (!TextUtils.isEmpty(etSearch.getText())) {
            return;
        }
        // Clearing stops tips from an earlier search from matching rows of the new history list.
        shownTips.clear();
        resultAdapter.showHistory(geoRecords == null ? new ArrayList<>() : geoRecords, state);
    }

    public void handleOnGetInputtips(List<Tip> list, int code, String text) {
        // Stale answers are dropped: with the field now at "ab", tips asked for "a" are ignored.
        // text must not be null.
        if (!text.equals(etSearch.getText().toString())) {
            return;
        }
        shownTips.clear();
        List<GeoRecord> records = new ArrayList<>();
        // Any other code, or a null list, leaves records empty, so the list is cleared rather than
        // left showing old rows.
        if (code == 1000 && list != null) {
            for (Tip tip : list) {
                // A tip with no point is skipped, because its record needs a latitude and
                // longitude.
                if (tip.getPoint() == null) {
                    continue;
                }
                // When the tip has no address, the district stands in, so the row still shows a
                // line under the name.
                String address = TextUtils.isEmpty(tip.getAddress()) ? tip.getDistrict() : tip.getAddress();
                // Each record is stamped with the current time and the tip's POI id; its first
                // argument is left null.
                GeoRecord record = new GeoRecord(null, tip.getName(), address, tip.getPoint().getLatitude(),
                        tip.getPoint().getLongitude(), System.currentTimeMillis(), tip.getPoiID());
                shownTips.put(record, tip);
                records.add(record);
            }
        }
        resultAdapter.showHistory(records, AddressHistoryAdapter.State.End);
    }

    /** 1: saved, the favourites are told and the screen closes; 2: already a frequent place; 3: failed. */
    public void showAddResult(String name, Integer code) {
        // code is compared after unboxing, so a null code throws rather than reaching the failure
        // branch.
        if (code == 1) {
            EventBus.getDefault().post(new CollectionAddedEvent(type, name));
            showToast(R.string.add_place_success);
            finish();
        } else if (code == 2) {
            showToast(R.string.add_place_exists);
        } else {
            showToast(R.string.add_place_failed);
        }
    }

    /** The result of clearing the history: 1 cleared. */
    public void showHistoryClearResult(Integer code) {
        if (code == 1) {
            // Goes through showHistory's check, so if the field has text by then the emptied list
            // is not shown.
            showHistory(new ArrayList<>(), AddressHistoryAdapter.State.End);
        }
    }
}
