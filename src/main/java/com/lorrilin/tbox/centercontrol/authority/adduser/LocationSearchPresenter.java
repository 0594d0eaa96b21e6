/*
 * Starts keyword searches through the model and passes each result to the view only if no newer
 * search began since. Each search stamps the shared lastSearchMillis, and the callback compares
 * its own stamp against it.
 */
package com.lorrilin.tbox.centercontrol.authority.adduser;

import android.content.Context;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.tbox.LocationSearchResultEntity;

import java.util.List;

import unnamed.BasePresenter;

public class LocationSearchPresenter extends BasePresenter<LocationSearchContract.View, LocationSearchModel> {

    /**
     * Start time of the most recent search; every callback reads it to decide whether its result
     * is stale.
     */
    public long lastSearchMillis;

    @Override
    public LocationSearchModel bindModel() {
        return new LocationSearchModel(this);
    }

    public void searchByKeyword(Context context, final String keyword) {
        // The local copy is what this callback keeps. For example, searches at 100 and 250 set the
        // field to 250, so when the result stamped 100 arrives it is dropped.
        final long requestMillis = lastSearchMillis = System.currentTimeMillis();
        mModel.searchByKeyword(context, keyword, new LocationSearchResultListener() {
            @Override
            public void onResult(List<LocationSearchResultEntity> results, int rcode) {
                LogWrapper.e("搜索结果", "searchMillion is " + lastSearchMillis + ",curMillion is " + requestMillis);
                // 只处理最近一次搜索的结果
                if (requestMillis != lastSearchMillis) {
                    return;
                }
                mView.handleOnGetInputtips(results, rcode, keyword);
            }
        });
    }

}
