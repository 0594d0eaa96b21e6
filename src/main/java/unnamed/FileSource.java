package unnamed;

import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;
import com.lorrilin.data.entity.mall.DeviceTheme;

import java.io.File;

/**
 * The two files OtaManager sends for a theme or a wallpaper: the config (ini) file first (the
 * primary path), then the package (the secondary path), with the package's size as the transfer
 * length. The config file's own length on disk is used for it (isFileSizeFixed).
 */
public class FileSource {

    private final String primaryPath;
    private final String secondaryPath;
    private final long fileLength;
    private final boolean smallSystem;
    private volatile boolean cancelled;

    /** A downloaded theme, in its folder under the app's theme directory. */
    public FileSource(DeviceTheme theme) {
        this.primaryPath = theme.getLocalFilePath(GlobalData.getContext());
        this.secondaryPath = theme.getLocalPackagePath(GlobalData.getContext());
        this.fileLength = theme.getTranslatedFileSize();
        this.smallSystem = false;
    }

    /** A downloaded wallpaper, in the folder of its upgrade task; smallSystem for such units. */
    public FileSource(WallpaperInfo wallpaper, boolean smallSystem) {
        UpgradeTask task = wallpaper.getUpgradeTask();
        String dir = task == null ? null : task.getDirPath();
        this.primaryPath = task == null ? null : new File(dir, task.getConfigFileName()).getAbsolutePath();
        this.secondaryPath = task == null ? null : new File(dir, task.getPackageFileName()).getAbsolutePath();
        this.fileLength = wallpaper.getTranslatedFileSize();
        this.smallSystem = smallSystem;
    }

    public String getPrimaryPath() {
        return primaryPath;
    }

    public String getSecondaryPath() {
        return secondaryPath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public boolean isFileSizeFixed() {
        return true;
    }

    public boolean isSmallSystem() {
        return smallSystem;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public String toString() {
        return "FileSource{" + primaryPath + ", " + secondaryPath + ", length=" + fileLength
                + ", smallSystem=" + smallSystem + ", cancelled=" + cancelled + '}';
    }
}
