/*
 * Lets the user type a keyword, shows matching locations and returns the chosen one to the calling
 * activity. The view reports edits to the presenter, the presenter calls back handleOnGetInputtips
 * with results for the latest keyword only, and a tapped row ends the page with that entity under
 * the "data" key and RESULT_OK.
 */
package com.lorrilin.tbox.centercontrol.authority.adduser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.data.entity.tbox.LocationSearchResultEntity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.authority.adduser.view.LocationSearchView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageBaseView;
import unnamed.ToastUtil;

public class LocationSearchActivity extends BaseProActivity<LocationSearchPresenter> implements LocationSearchContract.View{

    public ILocationSearchView searchView;
    public List<LocationSearchResultEntity> resultList = new ArrayList<>();

    /**
     * 0x000f is 15. AuthorityAddUserActivity checks for this code when the result returns.
     */
    public static final int REQUEST_CODE = 0x000f;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LocationSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The view is created once, with a listener that sends each edit to the presenter and each
     * tapped row to returnResult.
     */
    @Override
    public PageBaseView getPageBaseView() {
        if (searchView != null) {
            return searchView;
        }

        return (searchView = new LocationSearchView(this, new LocationSearchView.Listener() {
            @Override
            public void onEditResult(String key) {
                mPresenter.searchByKeyword(LocationSearchActivity.this, key);
            }

            @Override
            public void onItemClick(LocationSearchResultEntity data) {
                returnResult(data);
            }
        }));
    }

    @Override
    public boolean needTitleBar() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void handleOnGetInputtips(List<LocationSearchResultEntity> tipList, int rCode, String searchKey) {
        // Null or empty results leave the previous list and view as they are. An exception while
        // copying or refreshing shows an error toast instead.
        try {
            if (tipList != null && tipList.size() > 0) {
                resultList.clear();
                resultList.addAll(tipList);
                searchView.refreshData(searchKey, tipList);
            }
        } catch (Exception e) {
            ToastUtil.show(this, R.string.search_error_tip);
        }
    }

    /**
     * The entity goes in under "data" and the page finishes, so the caller gets exactly one
     * result.
     */
    public void returnResult(LocationSearchResultEntity data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public LocationSearchPresenter setPresenter() {
        return new LocationSearchPresenter();
    }
}
