/*
 * Immutable event that keeps the list reference exactly as received, so subscribers must handle
 * null.
 */
package unnamed;

import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;

import java.util.List;

/** A page of the dash-cam's video list arrived (may be null when the device sent none). */
public class VideoListEvent {
    private final List<Video> videos;

    public VideoListEvent(List<Video> videos) {
        this.videos = videos;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
