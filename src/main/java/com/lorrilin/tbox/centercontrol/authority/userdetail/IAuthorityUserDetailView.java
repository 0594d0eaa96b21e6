package com.lorrilin.tbox.centercontrol.authority.userdetail;

import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;

import unnamed.PageBaseView;

/**
 * 权限用户详情
 */
public interface IAuthorityUserDetailView extends PageBaseView {

    /**
     * 设置数据
     */
    void setData(AuthorityUserEntity userEntity);

    /**
     * 设置是否失效标识
     */
    void setDisableMarker(boolean isDisable);

}
