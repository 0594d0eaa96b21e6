/*
 * Detail screen for one authorized user, opened as host through startHost with a user id and
 * request code, or as guest through startGuest with no id. The type extra picks both the page
 * built in getPageBaseView and the presenter call made by loadUserDetail. The presenter answers
 * through onGetAuthUserDetail, which caches the entity for the modify and delete actions. A
 * successful edit reloads the detail, and a successful delete closes the page; both set RESULT_OK
 * for the caller.
 */
package com.lorrilin.tbox.centercontrol.authority.userdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.authority.adduser.AuthorityAddUserActivity;
import com.lorrilin.tbox.centercontrol.authority.mvp.AuthorityContract;
import com.lorrilin.tbox.centercontrol.authority.mvp.AuthorityPresenter;
import com.lorrilin.tbox.centercontrol.authority.userdetail.view.AuthorityUserDetailView;
import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;

import unnamed.PageBaseView;

/**
 * 获取到的权限列表 - 用户详情页
 */
public class AuthorityUserDetailActivity extends BaseProActivity<AuthorityPresenter> implements AuthorityContract.View {

    /**
     * Intent keys: EXTRA_DATA carries the user id and is only put by startHost; EXTRA_DATA_TYPE
     * carries 1 for host or 2 for guest.
     */
    public static final String EXTRA_DATA = "INTENT_DATA";
    public static final String EXTRA_DATA_TYPE = "INTENT_DATA_TYPE";
    /**
     * 用户进入
     */
    public static void startHost(Activity activity,int userId,int reqCode) {
        Intent intent = new Intent(activity, AuthorityUserDetailActivity.class);
        intent.putExtra(EXTRA_DATA,userId);
        intent.putExtra(EXTRA_DATA_TYPE,1);
        activity.startActivityForResult(intent,reqCode);
    }

    /**
     * 访客进入
     */
    public static void startGuest(Activity activity) {
        Intent intent = new Intent(activity, AuthorityUserDetailActivity.class);
        intent.putExtra(EXTRA_DATA_TYPE,2);
        activity.startActivity(intent);
    }

    /**
     * 返回刷新
     */
    public static final int REQUEST_CODE_MODIFY = 15;

    public IAuthorityUserDetailView view;

    public AuthorityUserEntity userEntity;
    //用户id
    public int userId;
    //用户类型 tbox中心控制中的host是1  guest是2
    public int userType;

    @Override
    public PageBaseView getPageBaseView() {
        // Read on every call, before the cached-view check; a missing extra defaults to 2, so the
        // page falls back to guest mode.
        userType = getIntent().getIntExtra(EXTRA_DATA_TYPE,2);
        if (view != null) {
            return view;
        }
        // Built once and reused on later calls; the listener sends modify to the add-user screen
        // with whatever entity is currently held, and sends cancel to a delete request.
        view = new AuthorityUserDetailView(this, userType, new AuthorityUserDetailView.Listener() {
            @Override
            public void onBtModify() {
                AuthorityAddUserActivity.start(AuthorityUserDetailActivity.this, userEntity, REQUEST_CODE_MODIFY);
            }

            @Override
            public void onBtCancel() {
                // userEntity stays null until the first detail arrives, so tapping cancel before
                // then does nothing.
                if (userEntity == null) {
                    return;
                }
                mPresenter.requestAuthUserDelete(userEntity.getId());
            }
        });

        return view;
    }

    @Override
    public AuthorityPresenter setPresenter() {
        return new AuthorityPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
       // Relies on userType already being set by getPageBaseView; if that has not run, userType is
       // still 0 and the guest title is used.
       if (userType == 1){
           setTitle(getString(R.string.authority_manage_user_detail));
       }else {
           setTitle(getString(R.string.authority_manage_user_detail_guest));
       }
       // A missing extra gives 0; guest pages never use the id.
       userId = getIntent().getIntExtra(EXTRA_DATA,0);
        loadUserDetail();
    }

    private void loadUserDetail(){
        if (userType == 1){
            mPresenter.getAuthUserDetail(userId);
        }else {
            mPresenter.getAuthUserInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an edit that returns RESULT_OK triggers a reload, and the result is passed up so
        // the screen that opened this one can refresh too.
        if (requestCode == REQUEST_CODE_MODIFY && resultCode == RESULT_OK) {
            loadUserDetail();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onGetAuthUserDetail(AuthorityUserEntity userEntity) {
        // Kept so the modify and cancel handlers act on the latest loaded user.
        this.userEntity = userEntity;
        view.setData(userEntity);
    }

    @Override
    public void onDeleteUserResult(boolean isSuccess) {
        // On failure the page stays open and no result is set.
        if (isSuccess) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
