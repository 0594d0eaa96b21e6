/*
 * Callback that delivers a list of location search results with a result code.
 */
package com.lorrilin.tbox.centercontrol.authority.adduser;

import com.lorrilin.data.entity.tbox.LocationSearchResultEntity;

import java.util.List;

public interface LocationSearchResultListener {
    void onResult(List<LocationSearchResultEntity> results, int rcode);
}
