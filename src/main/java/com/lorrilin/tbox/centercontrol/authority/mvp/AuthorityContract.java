/*
 * Declares the view callbacks the authority presenter reports results through. All five have empty
 * default bodies, so a view overrides only the ones it needs; loading and toast methods come from
 * IBaseView.
 */
package com.lorrilin.tbox.centercontrol.authority.mvp;

import com.pelnorex.thinkride.base.IBaseView;
import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;

import java.util.List;

public class AuthorityContract {

    public interface View extends IBaseView{
        default void onGetUserList(List<AuthorityUserEntity> authorityUserEntities){}
        default void onCurrentLocation(String address, double lat, double lon){}
        default void onGetAuthUserDetail(AuthorityUserEntity authorityUserEntity){}
        default void onAddOrModifyAuthUserResult(boolean success) {};
        default void onDeleteUserResult(boolean success) {};
    }
}
