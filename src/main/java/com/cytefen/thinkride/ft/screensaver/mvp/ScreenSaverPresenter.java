/*
 * Drives the screensaver screens against two targets: the server, through ScreenSaverModel, and
 * the connected device, through ConnectHelper. Server calls run on the io scheduler, return on the
 * main thread, are bound to the view's lifecycle, and report only while a view is attached. The
 * static screenSaverList is filled by loadScreenSaverList and handed to the view as the same
 * object, so every presenter instance and screen shares it. uploadCancelled is written by the
 * caller and read inside the transfer callback, which is why it is volatile.
 */
package com.cytefen.thinkride.ft.screensaver.mvp;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cytefen.thinkride.ft.screensaver.entity.ScreenSaverListEntity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.BackgroundRunner;
import unnamed.BasePresenter;
import unnamed.BaseConsumer;
import unnamed.BleConnectionManager;
import unnamed.ConnectHelper;
import unnamed.DeviceInfo;
import unnamed.DeviceMessageBuilder;
import unnamed.ErrorHandler;
import unnamed.ResultCallback;
import unnamed.ScreenSaverModel;
import unnamed.ScreenSaverView;

/**
 * Loads the device's screensavers from the server, sends a picture to the device, and tells the
 * device and the server which screensaver is in use. The list is shared by the preview and the
 * select screen.
 */
public class ScreenSaverPresenter extends BasePresenter<ScreenSaverView, ScreenSaverModel> {

    /**
     * Static and mutable: each successful load replaces its contents in place, so views holding
     * the reference see the new entries. A failed load leaves it unchanged.
     */
    public static List<ScreenSaverListEntity> screenSaverList = new ArrayList<>();

    /** While set, progress of a transfer is not reported; the select screen's dialog is closed. */
    public volatile boolean uploadCancelled;

    @Override
    public ScreenSaverModel bindModel() {
        return new ScreenSaverModel();
    }

    public void loadScreenSaverList(String mac) {
        DeviceInfo device = ConnectHelper.getInstance().findInListByMac(mac);
        // An unknown MAC still sends a request, with an empty tuc.
        String tuc = device == null ? "" : device.getTuc();
        mModel.fetchList(tuc).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseConsumer<JsonObject>() {
                    @Override
                    public void acceptNext(JsonObject json) {
                        if (!isAttached()) {
                            return;
                        }
                        JsonElement data = json.get("data");
                        // A missing data field, or one that is not an array, gives an empty list,
                        // and the old entries are still cleared below.
                        List<ScreenSaverListEntity> list = data != null && data.isJsonArray()
                                ? new Gson().fromJson((JsonArray) data, new TypeToken<List<ScreenSaverListEntity>>() {
                        }.getType()) : new ArrayList<>();
                        screenSaverList.clear();
                        screenSaverList.addAll(list);
                        // Both view callbacks receive the same shared list object.
                        mView.onScreenSaverList(screenSaverList);
                        mView.onScreenSaversLoaded(screenSaverList);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (isAttached()) {
                            mView.showToast(error);
                        }
                    }
                });
    }

    public void onDeviceConnected() {
        uploadCancelled = false;
    }

    /**
     * This does not stop sendWithResult. It only makes the pending result of the transfer in
     * flight be dropped.
     */
    public void cancelUpload() {
        uploadCancelled = true;
    }

    public void resumeUpload() {
        uploadCancelled = false;
    }

    /**
     * Sends the picture to the selected device. The callback gets the progress (0 to 100), then -1
     * when the device took it or -2 when it did not.
     */
    public void compressAndUpload(Bitmap bitmap, ResultCallback<Integer> callback) {
        // Every new upload starts uncancelled, so an earlier cancelUpload has no effect on it.
        uploadCancelled = false;
        BackgroundRunner.execute(() -> {
            ConnectHelper helper = ConnectHelper.getInstance();
            DeviceInfo device = helper.getSelectedDevice();
            // With no selected device, or one without a Bluetooth link, the call reports -2 at
            // once, before any compression.
            if (device == null || !BleConnectionManager.getInstance().isDeviceBleConnected(device.getMac())) {
                callback.result(-2);
                return;
            }
            // Reports 0 first, marking the start, before the picture is encoded.
            callback.result(0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 90. The whole image is held in memory, first as bytes and then as a
            // Base64 string inside the JSON message.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            JSONObject message = new JSONObject();
            try {
                message.put("msg_id", 27);
                message.put("func", "SCREEN");
                message.put("act", "screenimage");
                // NO_WRAP keeps the Base64 text on one line, without the line breaks that the
                // default flag inserts every 76 characters.
                message.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                callback.result(-2);
                return;
            }
            helper.sendWithResult(device.getTuc(), message, success -> {
                // After cancelUpload the result is dropped completely, so the callback never
                // receives 100, -1 or -2 for this transfer.
                if (uploadCancelled) {
                    return;
                }
                // Boolean.TRUE.equals treats a null result as a failure.
                if (Boolean.TRUE.equals(success)) {
                    // A success reports 100 and then -1, so the caller sees the progress complete
                    // before the done code.
                    callback.result(100);
                    callback.result(-1);
                } else {
                    callback.result(-2);
                }
            });
        });
    }

    /** 0 shows the device's built-in picture, 1 the picture sent last. */
    public void applyScreenSaver(int picId) {
        // Goes to whichever device is selected, and no acknowledgement is checked here.
        ConnectHelper.sendToSelected(DeviceMessageBuilder.screenSaverMessage(picId));
    }

    /** Marks the screensaver as the one in use on the server, then on the screens. */
    public void setScreenSaver(int id) {
        // The view hears onScreenSaverChanged only after the server accepts the change.
        // screenSaverList itself is not updated here.
        mModel.setScreenSaver(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseConsumer<JsonObject>() {
                    @Override
                    public void acceptNext(JsonObject json) {
                        if (isAttached()) {
                            mView.onScreenSaverChanged(id);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (isAttached()) {
                            mView.showToast(error);
                        }
                    }
                });
    }

    /** Adds a cropped local picture to the device's list on the server. */
    public void uploadScreenSaverImage(String path) {
        String image;
        try {
            // Reads the whole file into memory. Any read error is shown as a toast, and nothing is
            // sent.
            image = Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (Exception e) {
            mView.showToast(e.getMessage());
            return;
        }
        // With no selected device the picture is sent with an empty tuc.
        String tuc = ConnectHelper.getInstance().getSelectedDevice() == null ? "" : ConnectHelper.getInstance().getSelectedDevice().getTuc();
        mModel.addScreenSaver(tuc, image).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseConsumer<JsonObject>() {
                    @Override
                    public void acceptNext(JsonObject json) {
                        // A response without an object under data is ignored without telling the
                        // user.
                        if (isAttached() && json.has("data") && json.get("data").isJsonObject()) {
                            mView.onScreenSaverUploaded(new Gson().fromJson(json.get("data"), ScreenSaverListEntity.class));
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (isAttached()) {
                            mView.showToast(error);
                        }
                    }
                });
    }
}
