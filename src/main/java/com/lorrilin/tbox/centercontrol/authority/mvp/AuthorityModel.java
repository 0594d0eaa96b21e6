/*
 * Builds the network requests for managing authorized users and forwards location lookups. Each
 * request method reads the current token from BleConnectionManager at call time and passes it,
 * with its arguments, to the self TBox API. It returns the Request2 unsubscribed, so the presenter
 * picks the threads and handles the result. getCurrentLocation just hands the context and listener
 * to the center control action.
 */
package com.lorrilin.tbox.centercontrol.authority.mvp;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lorrilin.tbox.centercontrol.authority.CurrentLocationListener;
import com.lorrilin.tbox.component.TBoxComponent;

import unnamed.BaseModel;
import unnamed.BleConnectionManager;
import unnamed.Request2;

public class AuthorityModel extends BaseModel<AuthorityPresenter> {

    public Request2<JsonObject> getAuthUserList(String uuid){
        return TBoxComponent.getIHttp().getSelfTBoxApi().requestAuthUserList(BleConnectionManager.getInstance().getToken(), uuid);
    }

    public Request2<JsonObject> getAuthUserInfo(String uuid){
        return TBoxComponent.getIHttp().getSelfTBoxApi().requestAuthUserInfo(BleConnectionManager.getInstance().getToken(), uuid);
    }

    public Request2<JsonObject> getAuthUserDetail(int id){
        return TBoxComponent.getIHttp().getSelfTBoxApi().requestAuthUserDetail(BleConnectionManager.getInstance().getToken(), id);
    }

    /**
     * id is an Integer so it can be null, which the presenter sends for an entity whose id is 0;
     * expireTime arrives already divided by 1000 by the presenter.
     */
    public Request2<JsonObject> requestAuthUserAddOrModify(
            Integer id, String uuid, String name, String mobile, String email,
            int type, int expireTime, int rc, int dk,
            int avl, Integer avlMode, String avlLatLon){
        return TBoxComponent.getIHttp().getSelfTBoxApi().requestAuthUserAddOrModify(BleConnectionManager.getInstance().getToken(),
                id, uuid, name, mobile, email, type, expireTime, rc, dk, avl, avlMode, avlLatLon);
    }
    
    public Request2<JsonObject> requestAuthUserDelete(int id){
        return TBoxComponent.getIHttp().getSelfTBoxApi().requestAuthUserDelete(BleConnectionManager.getInstance().getToken(), id);
    }
    
    public void getCurrentLocation(Context context, CurrentLocationListener currentLocationListener){
        TBoxComponent.getCenterControlAction().getCurrentLocation(context, currentLocationListener);
    }
}
