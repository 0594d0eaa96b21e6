/*
 * Holds the view contract through which the location search presenter hands back suggestions with
 * a result code and the keyword searched.
 */
package com.lorrilin.tbox.centercontrol.authority.adduser;

import com.pelnorex.thinkride.base.IBaseView;
import com.lorrilin.data.entity.tbox.LocationSearchResultEntity;

import java.util.List;

public class LocationSearchContract {

    public interface View extends IBaseView {

        void handleOnGetInputtips(List<LocationSearchResultEntity> tipList, int rCode, String searchKey);

    }
}
