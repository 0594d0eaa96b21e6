/*
 * Form view contract for adding or editing an authority user: it fills from an entity, opens the
 * intro and location pages, sets location and type choices, and returns the edited entity.
 */
package com.lorrilin.tbox.centercontrol.authority.adduser;

import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;

import unnamed.PageBaseView;

public interface IAuthorityAddUserView extends PageBaseView {
    void setData(AuthorityUserEntity data);

    void toIntroActivity();

    void toLocationSearchActivity();

    void setFamilyLocation(int familyLocation);

    void setUserType(int userType);

    void setLocationRecommend(String locationName);

    void showDeadlineDialog();

    boolean checkConfirmEnable();

    AuthorityUserEntity getData();
}
