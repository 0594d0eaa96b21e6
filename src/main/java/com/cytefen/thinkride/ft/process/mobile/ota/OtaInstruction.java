/*
 * Mutable holder for one OTA instruction. The constructor sets only the action code; every other
 * field is filled through setters and read back through getters, with no validation or derived
 * values.
 */
package com.cytefen.thinkride.ft.process.mobile.ota;

import java.util.ArrayList;

public class OtaInstruction {
    private String task;
    /**
     * Declared as a raw ArrayList while the getter and setter use ArrayList<Integer>, so the
     * getter returns it through an unchecked conversion. It stays null until setLossArrayList is
     * called.
     */
    private ArrayList lossArrayList;
    private long fileLength;
    private String fileName;
    private long tdFileSize;
    private int index;
    private int act;
    private long iniFileSize;

    /**
     * Until their setters run, the numeric fields stay zero and the string and list fields stay
     * null.
     */
    public OtaInstruction(int act) {
        this.act = act;
    }

    public int getAct() {
        return act;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIndex() {
        return index;
    }

    public long getIniFileSize() {
        return iniFileSize;
    }

    public ArrayList<Integer> getLossArrayList() {
        return lossArrayList;
    }

    public String getTask() {
        return task;
    }

    public long getTdFileSize() {
        return tdFileSize;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIniFileSize(long iniFileSize) {
        this.iniFileSize = iniFileSize;
    }

    public void setLossArrayList(ArrayList<Integer> lossArrayList) {
        this.lossArrayList = lossArrayList;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setTdFileSize(long tdFileSize) {
        this.tdFileSize = tdFileSize;
    }
}
