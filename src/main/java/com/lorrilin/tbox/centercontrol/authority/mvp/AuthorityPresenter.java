/*
 * Turns view requests into model calls and the results into view callbacks for the authority
 * screens. Each network method subscribes on RxSchedulers.io() and observes on the Android main
 * thread, so view callbacks run on the UI thread; each also passes its stream through the view's
 * bindAutoDispose. Queries forward the BaseBean data on success; add and delete report the success
 * flag, and failures are toasted. Of the network methods, all but the user list show a loading
 * indicator first and hide it in both the response and error handlers.
 */
package com.lorrilin.tbox.centercontrol.authority.mvp;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.authority.CurrentLocationListener;
import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePresenter;
import unnamed.ErrorHandler;
import unnamed.RxSchedulers;

public class AuthorityPresenter extends BasePresenter<AuthorityContract.View, AuthorityModel> {

    @Override
    public AuthorityModel bindModel() {
        return new AuthorityModel();
    }

    /**
     * Loads the users for the given uuid quietly: there is no loading indicator, and a failed or
     * data-less response leaves the view untouched.
     */
    public void getAuthUserList(String uuid){
        mModel.getAuthUserList(uuid).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<List<AuthorityUserEntity>>>() {
                    @Override
                    public void onResponse(BaseBean<List<AuthorityUserEntity>> baseBean) {
                        if(baseBean.isSuccess() && baseBean.getData() != null){
                            mView.onGetUserList(baseBean.getData());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        // errors of the list request are ignored
                    }
                });
    }
    
    /**
     * Fetches the current user's own entry using the current UUID from the center control action
     * rather than a parameter. It sets status 1 on the entry before passing it to the same
     * callback the detail query uses.
     */
    public void getAuthUserInfo(){
        mView.showLoading("");
        mModel.getAuthUserInfo(TBoxComponent.getCenterControlAction().getCurrentUUID()).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<AuthorityUserEntity>>() {
                    @Override
                    public void onResponse(BaseBean<AuthorityUserEntity> baseBean) {
                        mView.hideLoading();
                        if(baseBean.isSuccess() && baseBean.getData() != null){
                            baseBean.getData().setStatus(1);
                            mView.onGetAuthUserDetail(baseBean.getData());
                        } else {
                            mView.showErrorToast(baseBean.getMsg());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        mView.hideLoading();
                        mView.showErrorToast(errorMessage);
                    }
                });
    }

    /**
     * Loads one user by server id; failures show a toast, and onGetAuthUserDetail is not called.
     */
    public void getAuthUserDetail(int id){
        mView.showLoading("");
        mModel.getAuthUserDetail(id).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<AuthorityUserEntity>>() {
                    @Override
                    public void onResponse(BaseBean<AuthorityUserEntity> baseBean) {
                        mView.hideLoading();
                        if(baseBean.isSuccess() && baseBean.getData() != null){
                            mView.onGetAuthUserDetail(baseBean.getData());
                        } else {
                            mView.showErrorToast(baseBean.getMsg());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        mView.hideLoading();
                        mView.showErrorToast(errorMessage);
                    }
                });
    }

    /**
     * Sends the entity for creation or update; the result callback fires on every outcome, with
     * false on a network error.
     */
    public void requestAuthUserAddOrModify(AuthorityUserEntity authorityUserEntity){
        mView.showLoading("");

        // An id of 0 is sent as null, and expireTime is divided by 1000 with the remainder dropped
        // before the int cast, so 90,500 becomes 90.
        mModel.requestAuthUserAddOrModify(authorityUserEntity.getId() == 0 ? null : authorityUserEntity.getId(),
                        authorityUserEntity.getUuid(), authorityUserEntity.getName(), authorityUserEntity.getMobile(), authorityUserEntity.getEmail(),
                        authorityUserEntity.getType(), (int) (authorityUserEntity.getExpireTime() / 1000L),
                        authorityUserEntity.getRc(), authorityUserEntity.getDk(),
                        authorityUserEntity.getAvl(), authorityUserEntity.getAvlMode(), authorityUserEntity.getAvlLatLon())
                .subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        mView.hideLoading();
                        if(!baseBean.isSuccess()) {
                            // A failure whose message mentions "mobile" shows the app's
                            // mobile-number error string instead of the server text.
                            if (baseBean.getMsg().contains("mobile")) {
                                mView.showErrorToast(R.string.authority_manage_user_mobile_error);
                            } else {
                                mView.showErrorToast(baseBean.getMsg());
                            }
                        }
                        // Runs for success and failure alike, after any toast.
                        mView.onAddOrModifyAuthUserResult(baseBean.isSuccess());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        mView.hideLoading();
                        mView.showErrorToast(errorMessage);
                        mView.onAddOrModifyAuthUserResult(false);
                    }
                });
    }

    /**
     * Deletes one user by id and reports the response's success flag to the view.
     */
    public void requestAuthUserDelete(int id){
        mView.showLoading("");
        mModel.requestAuthUserDelete(id).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(new ConvertConsumer<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                mView.hideLoading();
                if(!baseBean.isSuccess()) {
                    mView.showErrorToast(baseBean.getMsg());
                }
                mView.onDeleteUserResult(baseBean.isSuccess());
            }
        }, new ErrorHandler() {
            @Override
            public void handleError(String errorMessage) {
                mView.hideLoading();
                mView.showErrorToast(errorMessage);
            }
        });
    }

    /**
     * No loading indicator or scheduler is applied here; the listener passes the address and
     * coordinates straight to the view.
     */
    public void getCurrentLocation(){
        mModel.getCurrentLocation(mView.getContext(), new CurrentLocationListener() {
            @Override
            public void onCurrentLocation(String address, double lat, double lon) {
                mView.onCurrentLocation(address, lat, lon);
            }
        });
    }
}
