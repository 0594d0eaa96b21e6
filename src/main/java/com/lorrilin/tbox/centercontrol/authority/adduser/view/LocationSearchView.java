/*
 * Drives a location search screen: initView finds the views, sets up the result list with a
 * footer, and attaches a text watcher that sends each non-empty query to the listener through
 * onEditResult. The other side answers by calling refreshData with the keyword and results, which
 * replaces the list contents and sets the footer message. Tapping a row hands that row's entity
 * back through onItemClick, and the back button finishes the activity. initView must run before
 * any typing or refreshData, since both use the views and adapter it creates.
 */
package com.lorrilin.tbox.centercontrol.authority.adduser.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.SQBaseAdapter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.pelnorex.thinkride.widget.HideLastDividerItemDecoration;
import com.lorrilin.data.entity.tbox.LocationSearchResultEntity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.authority.adduser.IItemLocationSearchView;
import com.lorrilin.tbox.centercontrol.authority.adduser.ILocationSearchView;

import java.util.List;

import unnamed.BaseFragmentView;
import unnamed.ViewListener;

public class LocationSearchView extends BaseFragmentView<LocationSearchView.Listener> implements ILocationSearchView {

    public ImageView backButton;
    public EditText addressEdit;
    public RecyclerView resultList;
    /**
     * Same instance is passed to resultAdapter in initView, so the keyword set in refreshData
     * reaches the object the adapter was built with.
     */
    public IItemLocationSearchView itemView;
    public SQBaseAdapter resultAdapter;
    public TextView footerText;
    public View contentLayout;
    public View errorLayout;


    public LocationSearchView(BaseProActivity activity, Listener l) {
        super(activity, l);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_search;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        backButton = (ImageView) findView(R.id.iv_back);
        addressEdit = (EditText) findView(R.id.edit_address);
        resultList = (RecyclerView) findView(R.id.rv_search_result);
        resultList.setLayoutManager(new LinearLayoutManager(activity));
        resultList.addItemDecoration(new HideLastDividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        itemView = new ItemLocationSearchView();
        resultAdapter = new SQBaseAdapter(itemView);
        // The footer is inflated with no parent and added to the adapter, so it sits after the
        // last result; footerText is kept so refreshData can change its message.
        View footerView = LayoutInflater.from(activity).inflate(R.layout.footer_location_search_result, null);
        footerText = footerView.findViewById(R.id.tv_search_foot);
        resultAdapter.addFooterView(footerView);
        resultList.setAdapter(resultAdapter);
        contentLayout = findView(R.id.layout_content);
        errorLayout = findView(R.id.layout_error);
        addressEdit.addTextChangedListener(textWatcher);
        resultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Position indexes the adapter's data list, which refreshData fills with
                // LocationSearchResultEntity objects, so the cast holds for any row in that list.
                LocationSearchResultEntity entity = (LocationSearchResultEntity) adapter.getData().get(position);
                listener.onItemClick(entity);
            }
        });
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String text = charSequence.toString();
            // Newlines are stripped instead of searched: for "ab\ncd" the field is reset to "abcd"
            // and the cursor is put at index 4.
            if (text.contains("\n")) {
                // The watcher is detached around setText so its own edit does not re-enter
                // onTextChanged; as a result this pass sends no query for the cleaned text.
                addressEdit.removeTextChangedListener(textWatcher);
                String edit = text.replaceAll("\n", "");
                addressEdit.setText(edit);
                addressEdit.setSelection(edit.length());
                addressEdit.addTextChangedListener(textWatcher);
            } else {
                // Any edit without a newline hides the error layout and shows the content again,
                // whatever the query.
                contentLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(text)) {
                    LogWrapper.e("搜索地址", text);
                    listener.onEditResult(text);
                    resultList.setVisibility(View.VISIBLE);
                } else {
                    // An empty field sends no query and only hides the list, leaving the previous
                    // results in the adapter.
                    resultList.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            activity.finish();
        }
    }

    @Override
    public void refreshData(String keyWord, List<LocationSearchResultEntity> resultList) {
        itemView.setKeyword(keyWord);
        // Data is replaced in place on the adapter's own list before a full refresh, so earlier
        // results do not linger.
        resultAdapter.getData().clear();
        resultAdapter.getData().addAll(resultList);
        resultAdapter.notifyDataSetChanged();
        // Zero results show the no-data string, any other count the no-more-data string.
        if (resultList.size() == 0) {
            footerText.setText(getString(R.string.search_no_data));
        } else {
            footerText.setText(getString(R.string.no_more_data));
        }
    }


    public interface Listener extends ViewListener {
        void onItemClick(LocationSearchResultEntity entity);

        /**
         * Called from the text watcher with each non-empty, newline-free query.
         */
        void onEditResult(String keyword);
    }
}
