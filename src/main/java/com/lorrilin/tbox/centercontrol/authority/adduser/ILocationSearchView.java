/*
 * Search page view contract, refreshed with the keyword that was searched and the list of matching
 * locations.
 */
package com.lorrilin.tbox.centercontrol.authority.adduser;

import com.lorrilin.data.entity.tbox.LocationSearchResultEntity;

import java.util.List;

import unnamed.PageBaseView;

public interface ILocationSearchView extends PageBaseView {

    void refreshData(String key, List<LocationSearchResultEntity> resultList);
}
