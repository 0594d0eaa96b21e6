/*
 * Lists the authorized users of the current device and lets the owner open a user or add one, up
 * to a configured limit. At startup it asks the presenter for users under the current UUID, and
 * the presenter answers through onGetUserList, which updates the view. The add and detail pages
 * are both started with REQUEST_REFRESH, so a RESULT_OK from either triggers the same reload.
 */
package com.lorrilin.tbox.centercontrol.authority;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.authority.adduser.AuthorityAddUserActivity;
import com.lorrilin.tbox.centercontrol.authority.mvp.AuthorityContract;
import com.lorrilin.tbox.centercontrol.authority.mvp.AuthorityPresenter;
import com.lorrilin.tbox.centercontrol.authority.userdetail.AuthorityUserDetailActivity;
import com.lorrilin.tbox.centercontrol.authority.view.AuthorityManageView;
import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageBaseView;
import unnamed.ResourceIds;

public class AuthorityManageActivity extends BaseProActivity<AuthorityPresenter> implements AuthorityManageView.Listener, AuthorityContract.View {

    public List<AuthorityUserEntity> userList = new ArrayList<>();
    public AuthorityManageView manageView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthorityManageActivity.class));
    }

    /**
     * The view is built lazily and then cached, so each call returns the same instance.
     * onGetUserList calls manageView directly, so this must have run before any list arrives.
     */
    @Override
    public PageBaseView getPageBaseView() {
        if (manageView != null) {
            return manageView;
        }
        return (manageView = new AuthorityManageView(this, this));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackgroundColor(ResourceIds.Color2.white);
        setTitle(getString(R.string.authority_manage_title));

        loadUserList();
    }


    @Override
    public void onAddUser() {
        // The count check uses the last loaded list. For example, with a limit of 3 and three
        // users loaded, the toast shows and no page opens.
        if (userList.size() >= TBoxComponent.getInitParams().getAuthorityUserCount()) {
            showErrorToast(getString(R.string.authority_manage_auth_add_user_limit));
            return;
        }
        // The new entity carries only the current device UUID. The add page fills in the rest and
        // returns RESULT_OK on success.
        AuthorityAddUserActivity.start(this, new AuthorityUserEntity(TBoxComponent.getCenterControlAction().getCurrentUUID()), REQUEST_REFRESH);
    }


    private void loadUserList() {
        mPresenter.getAuthUserList(TBoxComponent.getCenterControlAction().getCurrentUUID());
    }

    @Override
    public void onGetUserList(List<AuthorityUserEntity> list) {
        // The field now refers to the presenter's list rather than a copy, and its size is what
        // onAddUser checks next time.
        this.userList = list;
        manageView.setData(list);
    }

    @Override
    public AuthorityPresenter setPresenter() {
        return new AuthorityPresenter();
    }

    @Override
    public void handleItemClick(AuthorityUserEntity item) {
        AuthorityUserDetailActivity.startHost(this, item.getId(), REQUEST_REFRESH);
    }

    /**
     * This code is shared by the add and detail launches so that onActivityResult handles both
     * returns the same way.
     */
    public static final int REQUEST_REFRESH = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the list as it is, so the list is only reloaded after
        // a confirmed change.
        if (requestCode == REQUEST_REFRESH && resultCode == RESULT_OK) {
            loadUserList();
        }
    }
}
