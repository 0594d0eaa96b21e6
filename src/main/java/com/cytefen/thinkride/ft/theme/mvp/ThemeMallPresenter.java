/*
 * Loads theme lists for the theme mall view: a default list, paged search results and the user's
 * own themes. Each method builds a request from ThemeMallModel with the AppContext.getToken3()
 * token, subscribes on the io scheduler and binds it to the view's auto-dispose. For the default
 * and paged loaders, success needs isSuccess(), non-null data and a non-null list. Any other
 * response, and any request error, reports null, so the view can show an empty state. The user's
 * themes instead go through MyThemeListConsumer, which yields a Pair of a show flag and a list
 * that displayMyThemes unpacks.
 */
package com.cytefen.thinkride.ft.theme.mvp;

import android.util.Pair;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.bean.BasePageBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.ft.theme.consumer.MyThemeListConsumer;

import java.util.List;

import unnamed.AppContext;
import unnamed.BasePresenter;
import unnamed.ErrorHandler;
import io.reactivex.schedulers.Schedulers;
import unnamed.ThemeMallModel;
import unnamed.ThemeMallView;

public class ThemeMallPresenter extends BasePresenter<ThemeMallView, ThemeMallModel> {

    @Override
    public ThemeMallModel bindModel() {
        return new ThemeMallModel();
    }

    /**
     * Loads the default themes for a version in one call with no paging. showDefaultThemes gets
     * the whole list, or null on any failure.
     */
    public void loadThemeList(String version) {
        if (!isAttached()) {
            return;
        }
        mModel.getThemeList(AppContext.getToken3(), version)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<BasePageBean<DeviceTheme>>>() {
                    @Override
                    public void onResponse(BaseBean<BasePageBean<DeviceTheme>> bean) {
                        if (!isAttached()) {
                            return;
                        }

                        if (bean.isSuccess() && null != bean.getData() && null != bean.getData().getList()) {
                            mView.showDefaultThemes(bean.getData().getList());
                        } else {
                            mView.showDefaultThemes(null);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) {
                            return;
                        }

                        mView.showDefaultThemes(null);
                    }
                });
    }

    /**
     * pageSize and searchType go to the model unchanged. page is final so both handlers can return
     * it; for example, a failed request for page 3 calls showThemePage(null, 3, 0).
     */
    public void loadPagedThemes(String version, final int page, int pageSize, String searchType) {
        if (!isAttached()) {
            return;
        }
        mModel.getPagedThemes(AppContext.getToken3(), version, page, pageSize, searchType)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<BasePageBean<DeviceTheme>>>() {
                    @Override
                    public void onResponse(BaseBean<BasePageBean<DeviceTheme>> bean) {
                        if (!isAttached()) {
                            return;
                        }

                        // As on the error path, an unsuccessful or empty response reports a null
                        // list with count 0 for the requested page.
                        if (bean.isSuccess() && null != bean.getData() && null != bean.getData().getList()) {
                            mView.showThemePage(bean.getData().getList(), page, bean.getData().getCount());
                        } else {
                            mView.showThemePage(null, page, 0);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) {
                            return;
                        }
                        // Only the error path logs, and it uses the tag TAG.
                        LogWrapper.e("TAG", "handleError:: " + error);
                        mView.showThemePage(null, page, 0);
                    }
                });
    }

    /**
     * status is accepted but not sent to the model; only version, themeVersion and the paging
     * values go into the request. There is no attach check before the request.
     */
    public void loadMyThemes(String status, String version, String themeVersion, int page, int pageSize) {
        // The lambda captures page, so displayMyThemes can report which page the Pair belongs to.
        mModel.getMyThemes(AppContext.getToken3(), version, themeVersion, page, pageSize)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new MyThemeListConsumer(
                        pair -> displayMyThemes(page, pair)), new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) {
                            return;
                        }
                        // On failure, isShow is false and the list is null.
                        mView.showThemeListWithState(false, null, page);
                    }
                });
    }

    /**
     * Expects pair.first to be a Boolean and pair.second a List. Other types make the casts throw
     * ClassCastException, and a null first value throws NullPointerException when it is unboxed to
     * boolean.
     */
    private void displayMyThemes(int page, Pair pair) {
        if (!isAttached()) {
            return;
        }
        boolean isShow = (Boolean) pair.first;
        List displayList = (List) pair.second;
        mView.showThemeListWithState(isShow, displayList, page);
    }
}
