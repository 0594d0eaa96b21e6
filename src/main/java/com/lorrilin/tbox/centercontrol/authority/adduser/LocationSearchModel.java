/*
 * Sends keyword searches on to the center control action from TBoxComponent, with the caller's
 * listener passed through unchanged.
 */
package com.lorrilin.tbox.centercontrol.authority.adduser;

import android.content.Context;

import com.lorrilin.tbox.component.TBoxComponent;

import unnamed.BaseModel;

public class LocationSearchModel extends BaseModel<LocationSearchPresenter> {

    public LocationSearchModel(LocationSearchPresenter presenter) {
        super(presenter);
    }

    /**
     * Results come back only through the listener, which is handed on as is.
     */
    public void searchByKeyword(Context context, String keyword, LocationSearchResultListener listener) {
        TBoxComponent.getCenterControlAction().searchByKeyword(context, keyword, listener);
    }
}
