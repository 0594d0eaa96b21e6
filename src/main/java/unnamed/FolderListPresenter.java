/*
 * Loads folder and media record lists on the io scheduler and delivers them to the attached view
 * on the main thread. Each load wraps a model query in Observable.create and hands the emitter to
 * a callback object, which emits the list and then completes. The subscription is tied to the
 * view's auto-dispose lifecycle. Results reach the view's onRecordsLoaded only while the view is
 * attached, and a null result or an error is delivered as an empty list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class FolderListPresenter extends BasePresenter<RecordMergeView, FolderListModel> {

    /**
     * Errors reach the view as an empty list rather than as a failure.
     */
    private void onLoadError(Throwable throwable){
        mView.onRecordsLoaded(new ArrayList<>());
    }

    @Override
    public FolderListModel bindModel() {
        return new FolderListModel();
    }

    /**
     * Does nothing when no view is attached; the query runs on the io scheduler and results are
     * delivered on the main thread.
     */
    public void loadFolders(Context context){
        // With no view there is nothing to bind the subscription to or to deliver results to.
        if(!isAttached()){
            return;
        }
        Observable.create(emitter -> fetchFolders(context,emitter))
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.<Object>bindAutoDispose())
                .subscribe(
                        res -> onFoldersLoaded(res),
                        throwable -> onLoadError(throwable)
                );
    }

    public void loadMedia(Context context,int source,String uri, String name,
                          Long startTime,Long endTime){
        if(!isAttached()){
            return;
        }
        // The uri argument reaches the model as the id parameter of queryMedia.
        Observable.create(emitter -> fetchMedia(context,source,
                        uri, name, startTime,endTime, emitter))
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.<Object>bindAutoDispose())
                .subscribe(
                        res -> onMediaLoaded(res),
                        throwable -> onMediaError(throwable)
                );
    }


    /**
     * 获取文件夹
     */
    public final void fetchFolders(Context context, ObservableEmitter<Object> emitter){
        // The callback emits the queried items on this emitter and then completes it.
        mModel.queryFolders(context,new FoldersCallback(this,emitter));
    }


    /**
     * 文件夹加载回调函数
     */
    public final void onFoldersLoaded(Object object){
        // Attachment is checked again because the view may detach between subscribing and the
        // main-thread delivery.
        if(isAttached()){
            if(object!=null){
                mView.onRecordsLoaded((List) object);
            }else {
                mView.onRecordsLoaded(new ArrayList<>());
            }
        }
    }

    public final void fetchMedia(Context context,int source,String id,String name,
                            Long startTime,Long endTime,ObservableEmitter<Object> emitter){
        mModel.queryMedia(context,source,id, name,
                startTime,endTime,new MediaCallback(this,emitter));
    }

    public final void onMediaLoaded(Object object){
        if(isAttached()){
            if(object!=null){
                mView.onRecordsLoaded((List) object);
            }else {
                mView.onRecordsLoaded(new ArrayList<>());
            }
        }
    }

    public final void onMediaError(Throwable throwable){
        mView.onRecordsLoaded(new ArrayList<>());
    }


}
