/*
 * Handles timeouts the same way as SendFileCallback, but for the first map image, and runs each
 * step only while the helper's fileSending flag is set; on the special profile it also measures
 * the transfer speed.
 */
package com.cytefen.thinkride.ft.roadnavi;

import java.util.concurrent.atomic.AtomicLong;

import unnamed.ConnectHelper;
import unnamed.DeviceMessageBuilder;

public  class SendFileSpeedCallback implements  RoadNaviBean.FileListener {
    private final AtomicLong startTime;
    private final byte[] fileData;
    private final RoadNaviHelper helper;

    public SendFileSpeedCallback(RoadNaviHelper helper, AtomicLong startTime, byte[] fileData) {
        this.helper = helper;
        this.startTime = startTime;
        this.fileData = fileData;
    }

    @Override
    public void onFileStart() {
        // Skipped once release has cleared fileSending, so no timeout is armed for a stopped
        // session.
        if(helper.fileSending) {
            startTime.set(System.currentTimeMillis());
            helper.logMessage("MSG_TIMEOUT_SENDFILE_START send");
            helper.timeoutHandler.sendEmptyMessageDelayed(RoadNaviHelper.MSG_TIMEOUT_SENDFILE_START, 5000);
        }
    }

    @Override
    public void onTimeout() {
        helper.logMessage("sendDataTimeout");
        // A transfer timeout releases all ConnectHelper connections.
        ConnectHelper.getInstance().releaseConnections();

    }

    @Override
    public void onDataStart() {
        if(helper.fileSending) {
            helper.logMessage("MSG_TIMEOUT_SENDFILE_START remove");
            helper.timeoutHandler.removeMessages(RoadNaviHelper.MSG_TIMEOUT_SENDFILE_START);
        }

    }

    @Override
    public void onDataComplete() {
        if(helper.fileSending) {
            if (helper.isSpecialModel()) {
                // Speed in KB/s from the file size and the time since onFileStart; e.g. 15360
                // bytes over 4 seconds gives 3.75, below 5, so the device gets load status 2 and
                // listeners get onSendFileStart.
                float seconds = (System.currentTimeMillis() - startTime.get()) / 1000.0F;
                float speed = fileData.length / 1024.0F / seconds;
                helper.logMessage(String.format("sendfile-speed=%.2fkb/s,cast=%.2fs", speed, seconds));
                if (speed < 5.0F) {
                    helper.bleSend(DeviceMessageBuilder.mapLoadStatusMessage(2));
                    for (RoadNaviHelper.RoadNaviListener listener : RoadNaviHelper.listeners){
                        listener.onSendFileStart();
                    }
                }
            }

            helper.logMessage("MSG_TIMEOUT_SENDFILE_END send");
            helper.timeoutHandler.sendEmptyMessageDelayed(RoadNaviHelper.MSG_TIMEOUT_SENDFILE_END, 3000);
        }

    }
}
