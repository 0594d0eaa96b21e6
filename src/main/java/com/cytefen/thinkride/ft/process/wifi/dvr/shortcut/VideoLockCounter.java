/*
 * Forwards results of video lock requests, received as LockVideoEvent on the EventBus main thread,
 * to a LockVideoCallback. The caller sets pendingCount to the number of lock requests sent and
 * sets awaitingResult to true while a reply is due. Each event then lowers the count, clears the
 * flag and reports whether this was the last expected result. The constructor registers with the
 * default EventBus, so unregister() must be called to stop delivery.
 */
package com.cytefen.thinkride.ft.process.wifi.dvr.shortcut;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.LockVideoEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <Pre>
 * 文件全程为 VideoLockCounter
 * 包含1个内部接口:LockVideoCallback
 * LockVideoCallback 用于锁定文件，通知方法为notifyLockResult
 *  将接收到的消息抛给LockVideoCallback 做回调
 * pendingCount 为发送的总数，awaitingResult 在等待一条锁定结果时为true
 * </Pre>
 */
public class VideoLockCounter {

    private LockVideoCallback callback;
    private int pendingCount;
    private boolean awaitingResult;

    public interface LockVideoCallback {
        void notifyLockResult(String fileName, int result, boolean finished);
    }

    public VideoLockCounter(LockVideoCallback callback) {
        this.callback = callback;
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public boolean isAwaitingResult() {
        return awaitingResult;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockVideo(LockVideoEvent event) {
        // The count drops even when the event is null, so a null event still uses up one pending
        // slot.
        pendingCount--;
        setAwaitingResult(false);
        if (event != null) {
            // finished is true only when the count hits exactly zero: setPendingCount(3) then
            // three events gives 2, 1, 0, so only the third reports true. Any extra event makes
            // the count negative, and finished stays false.
            callback.notifyLockResult(event.getFileName(), event.getResult(), pendingCount == 0);
        }
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }
    public void setAwaitingResult(boolean awaitingResult) {
        this.awaitingResult = awaitingResult;
    }
}
