/*
 * Reuses RoadNaviSender's frames. The constructor gives the parent an empty bean, sendFileStart
 * loads the package bytes into it before starting, and sendFileData reports the outcome. The
 * listener is optional and is null-checked on every use.
 */
package unnamed;

import com.cytefen.thinkride.ft.roadnavi.RoadNaviBean;
import com.cytefen.thinkride.ft.roadnavi.RoadNaviSender;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Sends a downloaded wallpaper package (the task's folder and package file) to the unit over BLE
 * in the file frames of RoadNaviSender, and tells the listener how it went.
 */
public class WallpaperSender extends RoadNaviSender {
    public WallpaperTransferListener listener;
    public final UpgradeTask task;

    public WallpaperSender(UpgradeTask task) {
        // Starts with an empty file; sendFileStart sets the package bytes before the parent sends
        // anything.
        super(new RoadNaviBean(new byte[0], (short) 0, (byte) 0, null));
        this.task = task;
    }

    public void setListener(WallpaperTransferListener listener) {
        this.listener = listener;
    }

    public void sendFileStart(UpgradeTask fileInfo, Channel channel) {
        // A null fileInfo falls back to the task given at construction.
        UpgradeTask source = fileInfo != null ? fileInfo : task;
        try {
            File file = new File(source.getDirPath(), source.getPackageFileName());
            bean.setFile(Files.readAllBytes(file.toPath()));
        } catch (IOException | RuntimeException e) {
            DeviceLog.log("WallpaperSender no package: " + e);
            if (listener != null) {
                listener.onSendResult(false);
            }
            return;
        }
        sendFileStart(bean, channel);
    }

    @Override
    public boolean sendFileData(Channel channel, JSONArray updatePackNum) {
        // Each call reports a result; success jumps progress straight to 100, since no
        // intermediate percent is sent here.
        boolean sent = super.sendFileData(channel, updatePackNum);
        if (listener != null) {
            if (sent) {
                listener.onTransferProgressPercent(100);
            }
            listener.onSendResult(sent);
        }
        return sent;
    }
}
