package unnamed;

import android.content.Context;

import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;
import com.lorrilin.data.entity.mall.DeviceTheme;

import java.io.File;

/**
 * The pair of files a transfer to the unit sends: the config file first (primary), then the data
 * package (secondary), with the package's size.
 */
public class FileSource {

    public final String primaryPath;
    public final String secondaryPath;
    public final long fileLength;
    /** The reported size is the package's; the config file's own length is read from disk. */
    public final boolean fileSizeFixed;
    public volatile boolean cancelled;

    public FileSource(String primaryPath, String secondaryPath, long fileLength, boolean fileSizeFixed) {
        this.primaryPath = primaryPath;
        this.secondaryPath = secondaryPath;
        this.fileLength = fileLength;
        this.fileSizeFixed = fileSizeFixed;
    }

    /** A theme's config and package in its theme folder. */
    public FileSource(DeviceTheme theme) {
        this(theme.getPackageConfigPath(GlobalData.getAppContext()),
                theme.getLocalPackagePath(GlobalData.getAppContext()),
                theme.getTranslatedFileSize(), false);
    }

    /** A wallpaper's config and package in its storage folder; a small-system unit takes fixed sizes. */
    public FileSource(WallpaperInfo wallpaper, boolean fixedSize) {
        this(wallpaperFile(wallpaper, true), wallpaperFile(wallpaper, false),
                wallpaper.getTranslatedFileSize(), fixedSize);
    }

    private static String wallpaperFile(WallpaperInfo wallpaper, boolean config) {
        Context context = GlobalData.getAppContext();
        UpgradeTask task = wallpaper.getUpgradeTask();
        String name = task == null ? null : (config ? task.getConfigFileName() : task.getPackageFileName());
        return wallpaper.getStoragePath(context) + File.separator + name;
    }
    }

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
        return fileSizeFixed;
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

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public String toString() {
        return "FileSource{" + primaryPath + ", " + secondaryPath + ", length=" + fileLength
                + ", smallSystem=" + smallSystem + ", cancelled=" + cancelled + '}';
    }
}
