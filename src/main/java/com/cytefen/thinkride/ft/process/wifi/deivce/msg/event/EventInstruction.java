/*
 * Holds one decoded event from the unit. The class has no setters, so its fields are filled only
 * by the decoder and are read through the getters.
 */
package com.cytefen.thinkride.ft.process.wifi.deivce.msg.event;

/**
 * An event the unit reports on the OTA channel (JSON): act 1 upgrade progress, 2 transfer error,
 * 3 file transfer status, 4 a file it asks for (its name and the packets it lacks, [-1] all of
 * them), 108 and 11 install or type notices.
 */
public class EventInstruction {
    private int act;
    private int type;
    private int status;
    private int step;
    private int progress;
    private long fileSize;
    private String fileName;
    /**
     * Stays null unless the decoded JSON supplies it, so check for null before indexing.
     */
    private int[] lost;

    public int getAct() {
        return act;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getStep() {
        return step;
    }

    public int getProgress() {
        return progress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public int[] getLost() {
        return lost;
    }
}
