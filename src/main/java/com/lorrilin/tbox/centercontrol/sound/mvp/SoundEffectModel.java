/*
 * Builds the sound-effect HTTP requests for SoundEffectPresenter. Each method gets the API service
 * through TBoxComponent and passes its arguments along with the session token from
 * BleConnectionManager. The token is read at the moment the method runs. The methods only return
 * the request object; the presenter adds schedulers and subscribes to it.
 */
package com.lorrilin.tbox.centercontrol.sound.mvp;

import com.google.gson.JsonObject;
import com.lorrilin.tbox.component.TBoxComponent;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.BaseModel;
import unnamed.BleConnectionManager;
import unnamed.Request2;

public class SoundEffectModel extends BaseModel<SoundEffectPresenter> {

    public Request2<JsonObject> requestSoundEffectConfigInfo(String id) {
        return TBoxComponent.getIHttp().getSelfTBoxApi()
                .requestSoundEffectConfigInfo(BleConnectionManager.getInstance().getToken(), id);
    }

    /**
     * All six settings are passed straight through. The boxed Integers can be null and are not
     * checked here.
     */
    public Request2<JsonObject> requestSoundEffectConfigSave(String name,
                                                             Integer step,
                                                             Integer level,
                                                             String boost,
                                                             String fadein,
                                                             String fadeout) {
        return TBoxComponent.getIHttp().getSelfTBoxApi()
                .requestSoundEffectConfigSave(BleConnectionManager.getInstance().getToken(), name, step, level, boost, fadein, fadeout);
    }

    public Request2<JsonObject> requestSoundEffectDelete(int id) {
        return TBoxComponent.getIHttp().getSelfTBoxApi()
                .requestSoundEffectDelete(BleConnectionManager.getInstance().getToken(), id);
    }

    public Request2<JsonObject> requestSoundEffectMyLib() {
        return TBoxComponent.getIHttp().getSelfTBoxApi()
                .requestSoundEffectMyLib(BleConnectionManager.getInstance().getToken());
    }

    /**
     * Sends a multipart upload with three parts: the file bytes under the form name "file", sent
     * under the file's own name, plus the token and the type string as separate text parts.
     */
    public Request2<JsonObject> uploadSoundFile(File file, String type) {
        //创建 RequestBody，用于封装请求 RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        //MultipartBody.Part 利用 RequestBody
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody requestToken = RequestBody.create(MediaType.parse("multipart/form-data"), BleConnectionManager.getInstance().getToken());
        RequestBody requestType = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        return TBoxComponent.getIHttp().getSelfTBoxApi()
                .uploadSoundFile(body, requestToken, requestType);
    }

}
