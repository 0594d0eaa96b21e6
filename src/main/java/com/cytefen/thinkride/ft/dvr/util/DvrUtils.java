/*
 * Static helpers: for the dash-cam, a file's address is built from the DvrPaths prefixes; for the
 * phone, a folder's files are listed by extension.
 */
package com.cytefen.thinkride.ft.dvr.util;

import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;

import java.io.File;
import java.util.Vector;

import unnamed.DvrPaths;

/** The dash-cam's file addresses and the phone's downloaded files. */
public final class DvrUtils {

    private DvrUtils() {
    }

    /** The address of a file on the dash-cam: locked videos, videos and photos have a folder each. */
    public static String buildFilePath(String name, boolean locked, boolean video) {
        // A photo takes the photo prefix whatever locked says; a video takes the lock prefix or
        // the file prefix.
        String prefix = !video ? DvrPaths.getPhotoPrefix() : locked ? DvrPaths.getLockPrefix() : DvrPaths.getFilePrefix();
        return prefix + name;
    }

    /** A video's thumbnail sits next to it with ".png" for ".mp4". */
    public static String getThumbnailPath(Video video) {
        // Lock status 1 counts as locked; e.g. a locked "a.mp4" gives the lock prefix followed by
        // "a.png".
        return buildFilePath(video.getName(), video.getLockStatus() == 1, true).replace(".mp4", ".png");
    }

    /** The files of dir whose name ends with "." + suffix; null when dir is not a folder. */
    public static Vector<File> listFilesWithSuffix(String dir, String suffix) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        Vector<File> result = new Vector<>();
        for (File file : files) {
            // The match ignores case, so suffix "MP4" also finds "clip.mp4"; folders are skipped,
            // and an empty Vector means none matched.
            if (file.isFile() && file.getName().toLowerCase().endsWith("." + suffix.toLowerCase())) {
                result.add(file);
            }
        }
        return result;
    }
}
