/*
 * Sends one image over BLE using RoadNaviSender's file framing. The image is carried in a
 * RoadNaviBean, and progress is a coarse 0 or 100 flag rather than a percentage.
 */
package unnamed;

import com.cytefen.thinkride.ft.roadnavi.RoadNaviBean;
import com.cytefen.thinkride.ft.roadnavi.RoadNaviSender;

import org.json.JSONArray;

/**
 * Sends one image to the unit over BLE in the file frames of RoadNaviSender; its progress is 0
 * until all packets are out, then 100.
 */
public class ImageSender extends RoadNaviSender {
    public volatile int progress;

    public ImageSender(byte[] image) {
        // The bean starts with this image, so sendFileStart can resend it even when it is given a
        // null image.
        super(new RoadNaviBean(image, (short) 0, (byte) 0, null));
    }

    public void sendFileStart(byte[] image, Channel channel) {
        // The bean's file is replaced only when both the bean and the new image are present.
        // Otherwise the image already in the bean is sent.
        if (bean != null && image != null) {
            bean.setFile(image);
        }
        progress = 0;
        sendFileStart(bean, channel);
    }

    @Override
    public boolean sendFileData(Channel channel, JSONArray updatePackNum) {
        // progress jumps straight from 0 to 100 once the parent reports the data sent. It is
        // volatile so a UI thread polling getProgress sees the update.
        boolean sent = super.sendFileData(channel, updatePackNum);
        if (sent) {
            progress = 100;
        }
        return sent;
    }

    public void stop() {
        cancel();
    }

    public int getProgress() {
        return progress;
    }
}
