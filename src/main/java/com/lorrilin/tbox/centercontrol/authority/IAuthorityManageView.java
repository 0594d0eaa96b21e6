/*
 * Page view contract for the authority user list, which is refilled through setData.
 */
package com.lorrilin.tbox.centercontrol.authority;

import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;

import java.util.List;

import unnamed.PageBaseView;

public interface IAuthorityManageView extends PageBaseView {

    void setData(List<AuthorityUserEntity> list);

}
