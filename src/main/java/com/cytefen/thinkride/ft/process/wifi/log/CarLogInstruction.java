/*
 * Mutable holder for one log instruction: an action code fixed at construction plus file paths, a
 * log code, a format version, a timestamp and a factory flag, each read and written through plain
 * accessors with no validation.
 */
package com.cytefen.thinkride.ft.process.wifi.log;

import java.util.List;

public class CarLogInstruction {
    /**
     * 指令返回主体
     */
    private int act;

    /**
     * 文件路径
     */
    private List<String> urls;

    /**
     * 日志编码
     */
    private String tuc;

    /**
     * 日志格式版本号
     */
    private String version;

    /**
     * 时间戳
     */
    private long time;

    private boolean isFactory;

    /**
     * Only act is set here; urls, tuc and version stay null, time stays 0 and isFactory stays
     * false until their setters run.
     */
    public CarLogInstruction(int act) {
        this.act = act;
    }

    public int getAct() {
        return act;
    }

    public long getTime() {
        return time;
    }

    public String getTuc() {
        return tuc;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public List<String> getUrls() {
        return urls;
    }

    public String getVersion() {
        return version;
    }

    public boolean isFactory() {
        return isFactory;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public void setFactory(boolean factory) {
        isFactory = factory;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTuc(String tuc) {
        this.tuc = tuc;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
