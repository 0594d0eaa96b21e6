/*
 * Deletes app data directories and measures and formats cache sizes. clearAllCache and
 * deleteOtaAndSysCacheRefer both rely on the recursive deleteDir. getTotalCacheSize sums the
 * internal cache, plus the external cache when storage is mounted, through getFolderSize, and
 * formats the total with getFormatSize using the unit string resources.
 */
package com.cytefen.thinkride.util;

import android.content.Context;
import android.os.Environment;

import com.pelnorex.thinkride.annotation.NotProguard;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.manager.PreferencesManager;

import java.io.File;
import java.math.BigDecimal;

import unnamed.PathUtils;

@NotProguard
public class CleanDataUtils {
    /**
     * 删除app私有文件夹下的相关数据
     */
    public static void clearAllCache(Context context) {
        /*
         *  1.data/data/PackageName/files
         *  2.data/data/PackageName/cache
         *  3.sdcard/android/data/PackageName/cache(if exists)
         */
        deleteDir(context.getFilesDir());
        // deleteDir results are ignored, so a failure in the files directory does not stop the
        // cache deletion. deleteDir also removes each directory itself, not only its contents.
        deleteDir(context.getCacheDir());
        // The external cache is touched only when storage is mounted; a null getExternalCacheDir()
        // makes deleteDir return false without doing anything.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除文件夹
     */
    public static boolean deleteDir(File dir) {
        // Deletes depth-first, because File.delete fails on a non-empty directory. The first child
        // that fails to delete makes the method return false at once, leaving the remaining
        // children and the directory in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * 删除ota升级相关的缓存目录
     */
    public static void deleteOtaAndSysCacheRefer(Context context) {
        // The stored OTA and system file paths are read and deleted before clearPreferences wipes
        // their references; in the reverse order the paths would already be gone.
        deleteDir(new File(PathUtils.getOtaDir(context)));
        String otaPath = PreferencesManager.getUpgradeOtaFilePath();
        if (otaPath != null) {
            deleteDir(new File(otaPath));
        }
        String sysPath = PreferencesManager.getUpgradeSysFilePath();
        if (sysPath != null) {
            deleteDir(new File(sysPath));
        }
        PreferencesManager.clearOtaAndSysCacheRefer();
    }

    /**
     * 获取文件夹大小, 循环递归取每一个文件的大小, 然后相加
     */
    public static long getFolderSize(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so those contribute
        // 0. Passing a single file directly therefore yields 0, not its length.
        long size = 0;
        if (file != null) {
            File[] fileList = file.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);//递归调用, 如果是文件夹再调用getFolderSize()取size
                    } else {
                        size = size + fileList[i].length();//文件则相加直到所有文件遍历完
                    }
                }
            }
        }
        return size;
    }

    /**
     * 缓存值的格式修改
     */
    public static String getFormatSize(Context context, double size) {
        // Uses 1024-based units and picks the smallest unit whose value is under 1024: below 1 GiB
        // the result is always shown in MB. Example: 1,610,612,736 bytes gives 1536 MB, which is
        // 1.5 GB, so the result is the G string with "1.50". Values are rounded half-up to 2
        // decimals, and Double.toString feeds BigDecimal the shortest decimal form of the double.
        double megaByte = size / 1024 / 1024;
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            return context.getString(R.string.size_unit_m, result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
            return context.getString(R.string.size_unit_g, result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        }

        // BigDecimal.valueOf also goes through Double.toString, so this rounds the same way as the
        // two branches above.
        BigDecimal result3 = BigDecimal.valueOf(teraBytes);
        return context.getString(R.string.size_unit_t, result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    /**
     * 获取本地缓存值（格式化后）
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        // An empty cache skips formatting and shows "0" in the MB string, rather than "0.00".
        if (cacheSize > 0) {
            return getFormatSize(context, cacheSize);
        }
        return context.getString(R.string.size_unit_m, "0");
    }
}
