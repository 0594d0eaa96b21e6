/*
 * Immutable event: the list item is set on construction and read by the receiver through getItem.
 */
package unnamed;

import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;

/**
 * Show a photo of the dash-cam list.
 */
public class OpenPhotoEvent {
    private final VideoWrapperBean item;

    public OpenPhotoEvent(VideoWrapperBean item) {
        this.item = item;
    }

    public VideoWrapperBean getItem() {
        return item;
    }
}
