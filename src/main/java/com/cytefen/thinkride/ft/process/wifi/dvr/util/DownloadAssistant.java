/*
 * Holds one enum instance with a thread-safe deque of Video items; the deque's head is treated as
 * the video being downloaded.
 */
package com.cytefen.thinkride.ft.process.wifi.dvr.util;

import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;

import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * <Pre>
 * 文件全程为 DownloadAssistant
 * 维护一个Video 数据集合
 * </Pre>
 */
public enum DownloadAssistant {

    INSTANCE;

    private final ConcurrentLinkedDeque<Video> inDownloadingVideos = new ConcurrentLinkedDeque<>();

    /**
     * peek returns the head without removing it, or null when the deque is empty.
     */
    private Video inDownloadingVideo() {
        return inDownloadingVideos.peek();
    }
}
