/*
 * Holds two fixed paths, a size and a fixed-size flag, built directly or from a theme or wallpaper
 * through GlobalData's app context. Only the cancel flag changes after construction.
 */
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
    /**
     * Volatile, so a cancel set on one thread is seen by another thread that reads isCancelled.
     */
    public volatile boolean cancelled;

    public FileSource(String primaryPath, String secondaryPath, long fileLength, boolean fileSizeFixed) {
        this.primaryPath = primaryPath;
        this.secondaryPath = secondaryPath;
        this.fileLength = fileLength;
        this.fileSizeFixed = fileSizeFixed;
    }

    /** A theme's config and package in its theme folder. */
    public FileSource(DeviceTheme theme) {
        // A theme source never takes the fixed-size mode.
        this(theme.getLocalFilePath(GlobalData.getAppContext()),
                theme.getLocalPackagePath(GlobalData.getAppContext()),
                theme.getTranslatedFileSize(), false);
    }

    /** A wallpaper's config and package in its storage folder; a small-system unit takes fixed sizes. */
    public FileSource(WallpaperInfo wallpaper, boolean fixedSize) {
        // Both paths come from the same wallpaper's upgrade task: the config name for the first
        // and the package name for the second.
        this(wallpaperFile(wallpaper, true), wallpaperFile(wallpaper, false),
                wallpaper.getTranslatedFileSize(), fixedSize);
    }

    private static String wallpaperFile(WallpaperInfo wallpaper, boolean config) {
        Context context = GlobalData.getAppContext();
        UpgradeTask task = wallpaper.getUpgradeTask();
        String name = task == null ? null : (config ? task.getConfigFileName() : task.getPackageFileName());
        // Without an upgrade task the name is null, and string joining writes it as "null", so the
        // path still points into the storage folder.
        return wallpaper.getStoragePath(context) + File.separator + name;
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
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
