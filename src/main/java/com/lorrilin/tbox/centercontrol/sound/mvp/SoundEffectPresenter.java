/*
 * Runs each model request off the main thread and returns its outcome to the sound-effect screen
 * through SoundEffectContract.View callbacks. Every request subscribes on the io scheduler,
 * delivers on the Android main thread and is tied to the view's lifecycle through bindAutoDispose.
 * Most calls show a loading indicator first and hide it in both the response path and the error
 * path. MY_SOUND_LIB is a static cache shared by every presenter instance. The library fetch
 * replaces its contents, and a successful delete removes matching entries from it.
 */
package com.lorrilin.tbox.centercontrol.sound.mvp;

import android.annotation.SuppressLint;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectEntity;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectSettingEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import unnamed.BasePresenter;
import unnamed.ErrorHandler;
import unnamed.RxSchedulers;

public class SoundEffectPresenter extends BasePresenter<SoundEffectContract.View, SoundEffectModel> {

    /**
     * Because this is static, the last fetched library stays in memory for the whole process, even
     * after this presenter is gone. This class changes it only from main-thread callbacks.
     */
    public static List<SoundEffectEntity> MY_SOUND_LIB = new ArrayList<>();

    @Override
    public SoundEffectModel bindModel() {
        return new SoundEffectModel();
    }

    @SuppressLint("CheckResult")
    public void requestSoundEffectConfigInfo(String name) {
        mModel.requestSoundEffectConfigInfo(name)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<SoundEffectSettingEntity>>() {
                    @Override
                    public void onResponse(BaseBean<SoundEffectSettingEntity> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            mView.onGetConfig(response.getData());
                        } else {
                            mView.showErrorToast(response.getMsg());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        mView.showErrorToast(errorMessage);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void requestSoundEffectConfigSave(String name, Integer step, Integer level, String boost, String fadein, String fadeout) {
        mView.showLoading("");
        mModel.requestSoundEffectConfigSave(name, step, level, boost, fadein, fadeout)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        mView.hideLoading();
                        // The toast and the callback are separate steps. A failed response shows
                        // its message and then still calls onSaveResult(false). The view therefore
                        // gets exactly one result call per attempt, whether the server or the
                        // transport failed.
                        if (!response.isSuccess()) {
                            mView.showErrorToast(response.getMsg());
                        }
                        mView.onSaveResult(response.isSuccess());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        mView.hideLoading();
                        mView.showErrorToast(errorMessage);
                        mView.onSaveResult(false);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void requestSoundEffectDelete(int id) {
        mView.showLoading("");
        mModel.requestSoundEffectDelete(id)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        mView.hideLoading();
                        // The view is told the result before the cache is updated. A view that
                        // reads MY_SOUND_LIB inside onDeleteResult will still see the deleted
                        // entry.
                        mView.onDeleteResult(response.isSuccess(), id);
                        if (!response.isSuccess()) {
                            mView.showErrorToast(response.getMsg());
                        } else {
                            // Removes every cached entry with the given id, not just the first
                            // one. Removing through the iterator avoids the
                            // ConcurrentModificationException that removing inside a for-each loop
                            // would throw.
                            Iterator<SoundEffectEntity> iterator = MY_SOUND_LIB.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getId() == id) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        // On a transport error onDeleteResult is not called, so the view gets only
                        // the toast.
                        mView.hideLoading();
                        mView.showErrorToast(errorMessage);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void requestSoundEffectMyLib() {
        mView.showLoading("");
        mModel.requestSoundEffectMyLib()
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<List<SoundEffectEntity>>>() {
                    @Override
                    public void onResponse(BaseBean<List<SoundEffectEntity>> response) {
                        mView.hideLoading();
                        // A response that failed, or that has null data, only hides the loading
                        // indicator. It shows no toast, makes no callback and leaves the cached
                        // library as it was.
                        if (response.isSuccess() && response.getData() != null) {
                            // Clearing before adding replaces the cache instead of appending to
                            // it, so repeated fetches do not duplicate entries.
                            MY_SOUND_LIB.clear();
                            MY_SOUND_LIB.addAll(response.getData());
                            mView.onGetMyLib((ArrayList<SoundEffectEntity>) response.getData());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        mView.showErrorToast(errorMessage);
                        mView.hideLoading();
                    }
                });
    }

    /**
     * The view learns the outcome through onUploadResult with the response's success flag. For a
     * failed response, that call comes after a toast.
     */
    public void uploadSoundFile(File file, String type) {
        mView.showLoading("");
        long fileLength = file.length();
        mModel.uploadSoundFile(file, type)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        mView.hideLoading();
                        if (!response.isSuccess()) {
                            mView.showErrorToast(response.getMsg());
                        }
                        mView.onUploadResult(response.isSuccess());
                    }
                }, new ErrorHandler() {
                    // On a transport error onUploadResult is not called, so the view only gets
                    // the toast.
                    @Override
                    public void handleError(String errorMessage) {
                        mView.hideLoading();
                        mView.showErrorToast(errorMessage);
                    }
                });
    }
}
