/*
 * Singleton that works on files under several roots: a cache directory (cachePath) for downloaded
 * files and their ".tmp" partial downloads, an image cache directory, the public DCIM directory
 * for persisted files, and an album folder under public Pictures for exports. The roots come from
 * setters and must be set before the methods that use them. Most methods join a root and a name,
 * then check the result with isWithin before touching it, and reject names that resolve outside
 * that root. A download runs through createTmpFile, then addBytesToFile appends to the ".tmp"
 * file, then renameVideoFile gives it its final name; saveToAlbumQ copies a cached file into the
 * album and asks the media scanner to index it.
 */
package com.cytefen.thinkride.ft.process.wifi.dvr.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LogWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import unnamed.StatisticsManager;
import unnamed.AppContext;

/**
 * 文件访问辅助类
 */
public enum FileAssistant {

    INSTANCE;

    private static final String TAG = "FileAssistant";

    /**
     * 本地文件缓存路径
     */
    private String localPath;
    /**
     * 文件缓存路径
     */
    private String cachePath;
    /**
     * FT图片缓存路径
     */
    private String cacheImagePath;
    /**
     * 本地文件缓存
     */
    private File localFileCacheDir;

    /**
     * 判断文件是否存在
     */
    public boolean isCacheFileExists(String fileName) {
        // A name such as "../x" canonicalizes outside the cache directory, so it is reported as
        // not existing.
        File file = new File(getCachePath() + File.separator + fileName);
        return isWithin(getCachePath(), file) && file.exists();
    }

    /**
     * 删除缓存目录下的单个文件
     *
     * @return 1:文件不存在, -1:已删除, 2:删除失败
     */
    public int deleteCacheFile(String fileName) {
        File file = new File(getCachePath() + File.separator + fileName);
        // A name that escapes the cache directory returns 2, the same code as a failed delete.
        if (!isWithin(getCachePath(), file)) {
            return 2;
        }
        if (!file.exists()) {
            return 1;
        }
        if (file.delete()) {
            return -1;
        } else {
            return 2;
        }
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Only the last extension is replaced: "a.b.mp4" becomes "a.b.png" and "clip" becomes
     * "clip.png"; a null or empty name gives null.
     */
    public String formatImageName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (fileName.lastIndexOf(".") == -1) {
            return fileName + ".png";
        } else {
            return fileName.substring(0, fileName.lastIndexOf(".")) + ".png";
        }
    }

    public File getImageFile(int type, String name) {
        String path = getCacheImagePath() + File.separator + name;
        File file = new File(path);
        if (!isWithin(getCacheImagePath(), file)) {
            throw new IllegalArgumentException("Invalid image name: " + name);
        }
        // Type 0 recreates an empty file and deletes any existing one; other types return the File
        // as it is, whether or not it exists. If createNewFile fails, the error is only printed
        // and the File is still returned.
        if (type == 0) {
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /*****本地路径相关*****/

    public boolean saveToAlbumQ(Context context, String fileName) {
        File file = new File(getCachePath() + File.separator + fileName);
        if (!isWithin(getCachePath(), file)) return false;
        if (!file.exists()) return false;

        try {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The album folder sits under public Pictures, and its name comes from the app
            // context.
            String albumPath = AppContext.getInstance().getAlbumDirName();
            File savePath = new File(folder, albumPath);

            if (!savePath.exists()) {
                boolean created = savePath.mkdirs();
                LogWrapper.e(TAG, "创建文件夹::" + created + " - " + savePath);
            }
            File destFile = new File(savePath, fileName);
            if (!isWithin(savePath.getAbsolutePath(), destFile)) {
                return false;
            }
            // An album file with the same name counts as already saved, so repeated saves return
            // true without copying and make no numbered duplicates.
            if (destFile.exists()) {
                return true;
            }

            LogWrapper.e(TAG, "保存文件目录::" + savePath.getAbsolutePath());
            boolean copied = copyFileToLocal(fileName, savePath.getAbsolutePath());
            String[] filePath = new String[1];
            // The scanned path uses the unchanged fileName, which matches the copy: the
            // destination was absent at the check above, so copyFileToLocal added no number.
            filePath[0] = new File(savePath.getAbsoluteFile(), fileName).getAbsolutePath();
            MediaScannerConnection.scanFile(context, filePath, null, null);
            return copied;
        } catch (Exception e) {
            // Any exception, including one from a name without a '.', is reported to statistics
            // and gives false.
            StatisticsManager.getInstance().reportError("saveToAlbumQ " + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 复制缓存文件到相册目录
     */
    public boolean copyFileToLocal(String fileName) {
        // Unlike saveToAlbumQ, this overload does not skip existing files, so a repeat copy gets a
        // numbered name, and it triggers no media scan.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String albumPath = AppContext.getInstance().getAlbumDirName();
        File savePath = new File(folder, albumPath);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        return copyFileToLocal(fileName, savePath.getAbsolutePath());
    }

    /**
     * @param fileName  文件名
     * @param localPath 目录
     */
    private boolean copyFileToLocal(String fileName, String localPath) {
        File cacheFile = new File(getCachePath() + File.separator + fileName);
        if (!isWithin(getCachePath(), cacheFile)) {
            return false;
        }
        if (!cacheFile.exists()) {
            return false;
        }
        // fileName must contain a '.'; otherwise substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        String prefix = fileName.substring(0, fileName.lastIndexOf("."));
        String suffix = fileName.substring(fileName.lastIndexOf("."), fileName.length());

        File folder = new File(localPath);
        if (!folder.exists() || folder.isFile()) {
            LogWrapper.e(TAG, "创建文件夹::" + folder.mkdirs() + " - " + folder);
        }
        // Numbering is built from the original prefix and suffix, so suffixes do not stack: if
        // "v.mp4" exists the copy becomes "v(1).mp4", then "v(2).mp4", and so on.
        int i = 1;
        while (fileExists(localPath, fileName)) {
            fileName = prefix + "(" + i + ")" + suffix;
            i++;
        }

        File localFile = new File(folder, fileName); //导出本地文件
        if (!isWithin(localPath, localFile)) {
            return false;
        }
        FileOutputStream out = null;
        FileInputStream in = null;
        try {
            LogWrapper.e(TAG, "write file::" + localFile.getAbsolutePath());
            // If the file appeared since the name was chosen, createNewFile returns false and
            // nothing is overwritten.
            if (!localFile.createNewFile()) return false;

            out = new FileOutputStream(localFile);

            // Copies in 1 KB chunks, counting down the cache file length measured before the copy
            // starts.
            long fileLen = cacheFile.length();
            in = new FileInputStream(cacheFile);
            byte[] buffer = new byte[1024];
            int readCount;
            while (fileLen > 0) {
                readCount = in.read(buffer);
                if (readCount > 0) {
                    out.write(buffer, 0, readCount);
                }
                fileLen -= readCount;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed in finally; close errors are only printed and do not change
            // the result already returned.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断文件是否存在
     */
    private boolean fileExists(@NonNull String folder, @NonNull String fileName) {
        String separator = File.separator;
        String path;
        // This avoids a doubled separator when the folder already ends with one.
        if (folder.endsWith(separator)) {
            path = folder + fileName;
        } else {
            path = folder + separator + fileName;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * 判断文件是否位于目录之内
     */
    private static boolean isWithin(String folder, File file) {
        try {
            // Canonical paths resolve ".", ".." and symlinks. The base is forced to end with a
            // separator, so "/cache" does not match "/cache2/x", and the folder itself does not
            // count as inside it. An IOException counts as outside.
            String base = new File(folder + File.separator).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /*****FT本地存储相关*****/

    /**
     * 检查本地是否存在文件
     */
    private boolean isFileExists(String fileName) {
        // This uses localPath from setLocalPath, whereas getLocalFile builds its path under DCIM.
        String path = getLocalPath() + File.separator + fileName;
        File file = new File(path);
        return file.exists();
    }

    /**
     * 本地创建新的文件
     */
    public void persistNewFile(byte[] data, String newFile, int offSet, int length) {
        // Overwrite mode: any existing file is deleted first, so the file ends up holding only
        // this slice.
        persistFile(data, newFile, false, offSet, length);
    }

    /**
     * 本地创建新的文件
     *
     * @param isAddBytes 是否要添加字节
     */
    public void persistFile(byte[] data, String newFile, boolean isAddBytes, int offSet, int length) {
        if (TextUtils.isEmpty(newFile)) {
            return;
        }
        File file = getLocalFile(newFile);
        // Only files that resolve inside public DCIM are written; anything else is silently
        // skipped.
        if (!isWithin(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), file)) {
            return;
        }
        if (file.exists() && !isAddBytes) {
            file.delete();
        }
        try {
            // A failed createNewFile is only printed; opening RandomAccessFile in "rw" mode still
            // creates a missing file.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        long fileLen = file.length();

        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            // Seeking to the current length makes the write append: with a 100-byte file and
            // length 20, the bytes go to offsets 100 to 119, or 0 to 19 after a delete.
            randomAccessFile.seek(fileLen);
            // Writes data[offSet] up to data[offSet + length - 1]; an out-of-range slice throws
            // IndexOutOfBoundsException, which is not caught here.
            randomAccessFile.write(data, offSet, length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public File getLocalFile(String fileName) {
        return new File(getLocalFilePath(fileName));
    }


    //获取文件完整路径
    public String getLocalFilePath(String fileName) {
        // The path always sits under public DCIM, whatever localPath holds.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + fileName;
    }

    public void renameFile(String fileName, String newName) {
        File file = getLocalFile(fileName);
        if (file.exists()) {
            if (!TextUtils.isEmpty(newName)) {
                String localDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                File target = getLocalFile(newName);
                // The rename runs only if the source exists, newName is non-empty and both paths
                // lie inside DCIM; the result of renameTo is not returned, so a failure goes
                // unreported.
                if (isWithin(localDir, file) && isWithin(localDir, target)) {
                    file.renameTo(target);
                }
            }
        }
    }

    public File getLocalFileCacheDir() {
        return localFileCacheDir;
    }

    public void setLocalFileCacheDir(File localFileCacheDir) {
        this.localFileCacheDir = localFileCacheDir;
    }

    /**
     * 获得已下载的视频文件
     */
    public File[] getAllDownloadedVideos() {
        File cacheDir = getLocalFileCacheDir();
        // Gives null when the directory is unset or missing; otherwise it lists files whose names
        // end with "mp4", with no dot required.
        if (cacheDir != null && cacheDir.exists()) {
            return cacheDir.listFiles(file -> file.getName().endsWith("mp4"));
        }
        return null;
    }

    private String requestingName;

    public String getRequestingName() {
        return requestingName;
    }

    public void setRequestingName(String requestingName) {
        this.requestingName = requestingName;
    }

    /**
     * ft部分下载视频文件名,初始为空值, (只用作内存状态)
     */
    private String downLoadingVideoName;

    public String getDownLoadingVideoName() {
        return downLoadingVideoName;
    }

    public void setDownLoadingVideoName(String videoName) {
        this.downLoadingVideoName = videoName;
    }

    public String formatTmpName(String videoName) {
        if (TextUtils.isEmpty(videoName)) {
            return null;
        }
        // "clip.mp4" becomes "clip.mp4.tmp", the same naming that getTmpFile and createTmpFile
        // use.
        return videoName + ".tmp";
    }


    public File getTmpFile(String fileName) {
        String fullPath = getCachePath() + File.separator + fileName + ".tmp";
        return new File(fullPath);
    }


    public boolean isTmpFileExists(String fileName) {
        String fullPath = getCachePath() + File.separator + fileName + ".tmp";
        File file = new File(fullPath);
        return file.exists();
    }


    public boolean createTmpFile(String fileName) {
        // A finished file means the download is already done (false); an existing ".tmp" can be
        // resumed (true); otherwise an empty ".tmp" is created and true means the creation
        // succeeded.
        if (isCacheFileExists(fileName)) return false;
        if (isTmpFileExists(fileName)) return true;

        String fullPath = getCachePath() + File.separator + fileName + ".tmp";
        File file = new File(fullPath);
        if (!isWithin(getCachePath(), file)) {
            return false;
        }
        if (file.exists()) {
            return true;
        } else {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

    }

    public boolean renameVideoFile() {
        if (TextUtils.isEmpty(downLoadingVideoName)) {
            return false;
        }
        // Renames "clip.mp4.tmp" to "clip.mp4" inside the cache. It gives false when no name is
        // set, either path escapes the cache, or the rename fails, for example because the ".tmp"
        // file is missing.
        File tmpFile = getTmpFile(downLoadingVideoName);
        File videoFile = new File(getCachePath() + File.separator + downLoadingVideoName);
        if (!isWithin(getCachePath(), tmpFile) || !isWithin(getCachePath(), videoFile)) {
            return false;
        }
        if (!tmpFile.renameTo(videoFile)) {
            return false;
        }
        return true;
    }


    public void setCachePath(String path) {
        cachePath = path;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCacheImagePath(String cacheImagePath) {
        this.cacheImagePath = cacheImagePath;
    }

    public String getCacheImagePath() {
        return cacheImagePath;
    }

    /**
     * 向文件追加内容
     */
    public void addBytesToFile(File file, byte[] data, int offSet, int length) {
        // Appends only to a file that already exists; unlike persistFile, this overload neither
        // creates the file nor checks which directory it is in.
        if (file == null) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        long fileLen = file.length();

        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.seek(fileLen);

            randomAccessFile.write(data, offSet, length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void addBytesToFile(byte[] data, String newFile, int offSet, int length) {
        // Append mode of persistFile: adds bytes to the DCIM file named newFile and creates it
        // first if it is absent.
        persistFile(data, newFile, true, offSet, length);
    }

}
