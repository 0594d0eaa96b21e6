/*
 * Keeps the list it is given without copying it, so receivers see the same list that the sender
 * holds.
 */
package unnamed;

import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;

import java.util.List;

/** A page of the dash-cam's photo list arrived. */
public class PhotoListEvent {
    private final List<Video> photos;

    public PhotoListEvent(List<Video> photos) {
        this.photos = photos;
    }

    public List<Video> getPhotos() {
        return photos;
    }
}
