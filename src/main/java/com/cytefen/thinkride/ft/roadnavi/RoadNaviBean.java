/*
 * Holds one road-network file transfer: the file bytes, a 16-bit index and a dark-mode byte, which
 * RoadNaviSender packs into its start header, plus the listener it notifies.
 */
package com.cytefen.thinkride.ft.roadnavi;

import java.io.Serializable;

public class RoadNaviBean implements Serializable {

    private byte[] file;

    private short index;

    // 深色模式标志
    private byte darkMode;

    // 发送路网文件回调
    private FileListener fileListener;

    public RoadNaviBean(byte[] file, short index, byte darkMode, FileListener fileListener) {
        this.file = file;
        this.index = index;
        this.darkMode = darkMode;
        this.fileListener = fileListener;
    }


    public byte getDarkMode() {
        return darkMode;
    }

    public byte[] getFile() {
        return file;
    }

    public FileListener getFileListener() {
        return fileListener;
    }

    public short getIndex() {
        return index;
    }

    public void setDarkMode(byte darkMode) {
        this.darkMode = darkMode;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }

    public void setIndex(short index) {
        this.index = index;
    }

    /**
     * RoadNaviSender calls onFileStart and onDataStart as each phase begins, onTimeout while a
     * write waits over 3000 ms, and onDataComplete once all data packets are written.
     */
    public interface FileListener {
        void onDataStart();

        void onFileStart();

        void onTimeout();

        void onDataComplete();
    }
}
