/*
 * Tracks one BLE transfer of a later map image and drives RoadNaviHelper's timeout messages.
 * onFileStart arms the 5-second start timeout, onDataStart cancels it, and onDataComplete arms the
 * 3-second end timeout, which the device's file_trans or file_status reply cancels.
 */
package com.cytefen.thinkride.ft.roadnavi;

import java.util.concurrent.atomic.AtomicLong;

import unnamed.ConnectHelper;

public  class SendFileCallback implements  RoadNaviBean.FileListener {
    private final AtomicLong startTime;

    private final RoadNaviHelper helper;

    public SendFileCallback(RoadNaviHelper helper, AtomicLong startTime) {
        this.helper = helper;
        this.startTime = startTime;
    }

    @Override
    public void onFileStart() {
        startTime.set(System.currentTimeMillis());
        helper.logMessage("MSG_TIMEOUT_SENDFILE_START send");
        helper.timeoutHandler.sendEmptyMessageDelayed(RoadNaviHelper.MSG_TIMEOUT_SENDFILE_START, 5000);
    }

    @Override
    public void onTimeout() {
        helper.logMessage("sendDataTimeout");
        // A transfer timeout releases all ConnectHelper connections, not only the file client.
        ConnectHelper.getInstance().releaseConnections();

    }

    @Override
    public void onDataStart() {
        helper.logMessage("MSG_TIMEOUT_SENDFILE_START remove");
        helper.timeoutHandler.removeMessages(RoadNaviHelper.MSG_TIMEOUT_SENDFILE_START);

    }

    @Override
    public void onDataComplete() {
        helper.logMessage("MSG_TIMEOUT_SENDFILE_END send");
        helper.timeoutHandler.sendEmptyMessageDelayed(RoadNaviHelper.MSG_TIMEOUT_SENDFILE_END, 3000);

    }
}
