/*
 * Models one device theme as read by Gson from JSON keys, and can be written to an Android Parcel
 * and shown as a ThemeBanner (title from themeName, image from recommendCover). The boolean
 * getters over int flags treat only 1 as true, except isBuyable, which treats any non-zero cantBuy
 * as blocking. When packageInfo is present, its code and versions take priority over themeCode and
 * themeVersion, and matchesTheme compares these against a given version string. Local files sit
 * under the app files directory at theme/<themeCode>/, with file names taken from the attached
 * upgradeTask. hasPackageZip, unzipPackage and logFileTransfer read and write there; without an
 * upgradeTask, the id and file-name parts of those paths are empty strings.
 */
package com.lorrilin.data.entity.mall;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.List;
import java.util.Objects;

import unnamed.FileUtil;
import unnamed.OtaUpgradeTask;
import unnamed.ThemeBanner;

public class DeviceTheme implements Parcelable, ThemeBanner {
    public static final String TAG = "DeviceTheme";
    @Expose
    @SerializedName(value = "theme_id")
    private int themeId;
    @Expose
    @SerializedName(value = "cate_id")
    private int cateId;
    @Expose
    @SerializedName(value = "theme_name")
    private String themeName;
    @Expose
    @SerializedName(value = "theme_code")
    private String themeCode;
    @Expose
    @SerializedName(value = "cate_code")
    private String cateCode;
    @Expose
    @SerializedName(value = "cate_name")
    private String cateName;
    @Expose
    @SerializedName(value = "cover")
    private String cover;
    @Expose
    @SerializedName(value = "recommend_cover")
    private String recommendCover;
    @Expose
    @SerializedName(value = "price")
    private String price;
    @Expose
    @SerializedName(value = "original_price")
    private String originalPrice;
    @Expose
    @SerializedName(value = "theme_desc")
    private String description;

    @Expose
    @SerializedName(value = "video_name")
    private String videoName;
    @Expose
    @SerializedName(value = "video_url")
    private String videoUrl;
    @Expose
    @SerializedName(value = "video_img")
    private String videoImg;

    @Expose
    @SerializedName("theme_imgs_data")
    private List<String> imgsData;

    // 是否支持
    @Expose
    @SerializedName("supported")
    private int supported;
    // 是否只能看，不能买
    @Expose
    @SerializedName("cant_buy")
    private int cantBuy;


    /**
     * isPurchased treats only 1 as bought; 0 and any other value read as not bought.
     */
    @Expose
    @SerializedName("bought")
    private int bought;

    // 是否安装
    @Expose
    @SerializedName("installed")
    private int installed;

    // 是否可安装
    @Expose
    @SerializedName("caninstall")
    private int canInstall;

    // 是否可升级
    @Expose
    @SerializedName("canupgrade")
    private int canUpgrade;

    // 是否使用中
    @Expose
    @SerializedName("is_using")
    private int using;

    // 文件大小
    @Expose
    @SerializedName("file_size")
    private int fileSize;
    @Expose
    @SerializedName("type")
    private int type;

    /**
     * When present, its code, theme version and version each take priority over themeCode and
     * themeVersion, provided that value is not null; it is parcelled as a nested Parcelable.
     */
    @Expose
    @SerializedName("packageInfo")
    private ThemePack packageInfo;

    // 文件传输中经过翻译后的文件大小
    public int translatedFileSize;

    /**
     * Neither parcelled nor set by the constructors. setUpgradeTask attaches it, and its id,
     * title, url and file name become the file names in the local path getters, each read as ""
     * while it is null.
     */
    public OtaUpgradeTask upgradeTask;

    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel has null here and takes its
     * versions only from packageInfo.
     */
    @Expose
    @SerializedName("themeversion")
    private String themeVersion;

    /**
     * Also left out of the Parcel, so it reads false after unparcelling.
     */
    @Expose
    @SerializedName("isSupportWallpaper")
    private boolean supportWallpaper;

    /**
     * Parcelled as a single trailing byte, 1 for true; toString does not include it.
     */
    @Expose
    @SerializedName("defaultTheme")
    private boolean defaultTheme;

    public DeviceTheme() {

    }


    /**
     * Placeholder that isInvalidId recognises by its themeId of -1; every other field keeps its
     * Java default.
     */
    public static DeviceTheme createDefault() {
        DeviceTheme theme = new DeviceTheme();
        theme.setThemeId(-1);
        return theme;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A change on one side must be made at the
     * same position on the other, or each later field reads the wrong bytes. themeVersion,
     * supportWallpaper and upgradeTask are not in the stream.
     */
    public DeviceTheme(Parcel in) {
        themeId = in.readInt();
        cateId = in.readInt();
        themeName = in.readString();
        themeCode = in.readString();
        cateCode = in.readString();
        cateName = in.readString();
        cover = in.readString();
        recommendCover = in.readString();
        price = in.readString();
        originalPrice = in.readString();
        description = in.readString();
        videoName = in.readString();
        videoUrl = in.readString();
        videoImg = in.readString();
        imgsData = in.createStringArrayList();
        bought = in.readInt();
        supported = in.readInt();
        cantBuy = in.readInt();
        installed = in.readInt();
        canInstall = in.readInt();
        canUpgrade = in.readInt();
        using = in.readInt();
        fileSize = in.readInt();
        type = in.readInt();
        // The ThemePack class loader is needed to rebuild the nested object; a null written by
        // writeParcelable reads back as null.
        packageInfo = in.readParcelable(ThemePack.class.getClassLoader());
        translatedFileSize = in.readInt();

        defaultTheme = in.readByte() == 1;
    }

    /**
     * Sets all JSON-mapped fields except using, themeVersion, supportWallpaper and defaultTheme,
     * which stay 0, null or false, as do translatedFileSize and upgradeTask.
     */
    public DeviceTheme(int themeId, int cateId, String themeName, String themeCode, String cateCode,
                       String cateName, String cover, String recommendCover, String price, String originalPrice,
                       String description, String videoName, String videoUrl, String videoImg, List<String> imgsData,
                       int bought, int supported, int cantBuy, int installed, int canInstall, int canUpgrade, int fileSize, int type, ThemePack packageInfo) {
        this.themeId = themeId;
        this.cateId = cateId;
        this.themeName = themeName;
        this.themeCode = themeCode;
        this.cateCode = cateCode;
        this.cateName = cateName;
        this.cover = cover;
        this.recommendCover = recommendCover;
        this.price = price;
        this.originalPrice = originalPrice;
        this.description = description;
        this.videoName = videoName;
        this.videoUrl = videoUrl;
        this.videoImg = videoImg;
        this.imgsData = imgsData;
        this.supported = supported;
        this.cantBuy = cantBuy;
        this.bought = bought;
        this.installed = installed;
        this.canInstall = canInstall;
        this.canUpgrade = canUpgrade;
        this.fileSize = fileSize;
        this.type = type;
        this.packageInfo = packageInfo;
    }

    /**
     * Falls back to themeCode and maps null or "" to "", so matchesTheme can call startsWith on
     * the result without a null check.
     */
    public String getPackageCode() {
        if (packageInfo != null && packageInfo.getCode() != null) {
            return packageInfo.getCode();
        }
        if (TextUtils.isEmpty(themeCode)) return "";
        return themeCode;
    }

    public void setUpgradeTask(OtaUpgradeTask task) {
        upgradeTask = task;
    }

    /**
     * Same fallback shape as getPackageCode: packageInfo's theme version first, then the
     * themeVersion field.
     */
    public String getPackageVersion() {
        if (packageInfo != null && packageInfo.getThemeVersion() != null) {
            return packageInfo.getThemeVersion();
        }
        if (TextUtils.isEmpty(themeVersion)) return "";
        return themeVersion;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getUpgradeTaskTitle() {
        return upgradeTask == null ? "" : upgradeTask.getTitle();
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * Uses packageInfo's getVersion rather than getThemeVersion, so the shown version can differ
     * from the one matchesTheme compares; both fall back to the themeVersion field.
     */
    public String getDisplayVersion() {
        if (packageInfo != null && packageInfo.getVersion() != null) {
            return packageInfo.getVersion();
        }
        if (TextUtils.isEmpty(themeVersion)) return "";
        return themeVersion;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public ThemePack getPackageInfo() {
        return packageInfo;
    }

    /**
     * Any non-zero cantBuy blocks buying, not only 1.
     */
    public boolean isBuyable() {
        return cantBuy == 0;
    }

    /**
     * A null or non-numeric price throws inside parseFloat and yields 0: "12.50" gives 12.5f,
     * while "" or null gives 0.
     */
    public float getPriceValue() {
        try {
            return Float.parseFloat(price);
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Concatenates without formatting, so "12.5" shows as "￥12.5" and a null price as "￥null".
     */
    public String getPriceText() {
        return "￥" + price;
    }

    public boolean isPurchased() {
        return bought == 1;
    }

    public String getRecommendCover() {
        return recommendCover;
    }

    public boolean isSupported() {
        return supported == 1;
    }

    /**
     * Root for every local theme file: the app-private files directory plus "theme". The method is
     * final, so subclasses cannot move it.
     */
    public final String getThemeRootDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "theme";
    }

    /**
     * Path <root>/<themeCode>/ plus the file name FileUtil.getFileName takes from the upgrade task
     * title; logFileTransfer copies from here.
     */
    public String getLocalFilePath(Context context) {
        return getThemeRootDir(context) + File.separator + themeCode + File.separator + FileUtil.getFileName(getUpgradeTaskTitle());
    }

    /**
     * Same folder, but the upgrade task file name is used as is. logFileTransfer copies into here,
     * and with no task the path ends in the separator.
     */
    public String getLocalPackagePath(Context context) {
        return getThemeRootDir(context) + File.separator + themeCode + File.separator + getUpgradeTaskFileName();
    }

    /**
     * Folder shared by hasPackageZip and unzipPackage; a null themeCode becomes the literal text
     * "null" in this and every other path getter.
     */
    public String getThemeDir(Context context) {
        return getThemeRootDir(context) + File.separator + themeCode;
    }

    public int getTranslatedFileSize() {
        return translatedFileSize;
    }

    public int getType() {
        return type;
    }

    public OtaUpgradeTask getUpgradeTask() {
        return upgradeTask;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Looks only at the folder's top level for a name ending in "package.zip"; a missing folder
     * gives false.
     */
    public boolean hasPackageZip(Context context) {
        String dir = getThemeDir(context);
        File dirFile = new File(dir);
        if (!dirFile.exists()) return false;
        // File.list returns null when the path is not a directory or cannot be read, which also
        // gives false.
        String[] fileNames = dirFile.list();
        if (fileNames == null) return false;
        String zipName = "";
        // Only whether some name matched matters; with several matches the last one is kept but
        // never used.
        for (String fileName : fileNames) {
            if (!fileName.endsWith("config.ini") && fileName.endsWith("package.zip")) {
                zipName = fileName;
            }
        }
        return !TextUtils.isEmpty(zipName);
    }

    public boolean isDefaultTheme() {
        return defaultTheme;
    }

    public boolean isInvalidId() {
        return themeId == -1;
    }

    /**
     * The parameter hides the themeVersion field, and an empty or "F" argument never matches. With
     * a usable package version, an exact match is enough. Otherwise, or as a second chance, the
     * argument must start with the package code while this theme is in use. With version "1.2" and
     * code "night", "1.2" matches, and "night_1.3" matches only if using is 1. An empty code
     * matches any argument by startsWith, so then only isUsing decides.
     */
    public boolean matchesTheme(String themeVersion) {
        if (TextUtils.isEmpty(themeVersion) || TextUtils.equals("F", themeVersion)) return false;
        String version = getPackageVersion();
        String code = getPackageCode();

        if (!TextUtils.isEmpty(version) && !TextUtils.equals("F", version)) {
            return Objects.equals(version, themeVersion)
                    || (themeVersion.startsWith(code) && isUsing());
        }
        return themeVersion.startsWith(code) && isUsing();
    }

    public boolean isSupportWallpaper() {
        return supportWallpaper;
    }


    /**
     * Runs two FileUtil.copyFile calls, left to right as the string is built. The first copies the
     * downloaded file to the config path (named by task id); the second copies the local file
     * (named from task title) to the package path. Both results are logged at error level.
     */
    public void logFileTransfer(Context context) {
        LogWrapper.e(TAG, "发送文件--->>> " + FileUtil.copyFile(getDownloadedPackagePath(context), getPackageConfigPath(context))
                + " - " + FileUtil.copyFile(getLocalFilePath(context), getLocalPackagePath(context)));
    }

    @Override
    public String getTitle() {
        return themeName;
    }

    public void setCanInstall(int canInstall) {
        this.canInstall = canInstall;
    }

    public void setCantBuy(int cantBuy) {
        this.cantBuy = cantBuy;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    /**
     * The banner image is recommendCover, not cover.
     */
    @Override
    public String getImageUrl() {
        return recommendCover;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public int getCanInstall() {
        return canInstall;
    }
    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public int getCantBuy() {
        return cantBuy;
    }

    /**
     * Both ThemeBanner link getters return null for a theme, so banner callers must handle null.
     */
    @Override
    public String getTarget() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }

    public String getCateCode() {
        return cateCode;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }


    public int getCateId() {
        return cateId;
    }

    public void setDefaultTheme(boolean defaultTheme) {
        this.defaultTheme = defaultTheme;
    }

    public String getCateName() {
        return cateName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getDescription() {
        return description;
    }

    public void setCanUpgrade(int canUpgrade) {
        this.canUpgrade = canUpgrade;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    /**
     * Shows packageInfo's total size, not fileSize, and gives "0MB" when packageInfo is absent.
     * Bytes are divided by 1024 twice and printed to one decimal, so 1,572,864 gives "1.5MB".
     * String.format uses the default locale, so the decimal mark may be a comma.
     */
    public String getFileSizeText() {
        if (packageInfo == null) return "0MB";
        return String.format("%.1fMB", (long) packageInfo.getTotalFileSize() / 1024.0F / 1024.0F);
    }

    public void setImgsData(List<String> imgsData) {
        this.imgsData = imgsData;
    }

    public boolean isCanUpgrade() {
        return canUpgrade == 1;
    }

    public void setInstalled(int installed) {
        this.installed = installed;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setUsing(int using) {
        this.using = using;
    }

    public List<String> getImgsData() {
        return imgsData;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * Used unchanged as the file name in getPackageConfigPath; "" when no task is attached.
     */
    public String getUpgradeTaskId() {
        return upgradeTask == null ? "" : upgradeTask.getId();
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }


    public String getUpgradeTaskUrl() {
        return upgradeTask == null ? "" : upgradeTask.getUrl();
    }

    public void setPackageInfo(ThemePack packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * The file name comes from the task url via FileUtil.getFileName; unzipPackage reads the
     * bundle from this path.
     */
    public String getDownloadedPackagePath(Context context) {
        return getThemeRootDir(context) + File.separator + themeCode + File.separator + FileUtil.getFileName(getUpgradeTaskUrl());
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPackageConfigPath(Context context){
        return getThemeRootDir(context) + File.separator + themeCode + File.separator + getUpgradeTaskId();
    }

    public void setBought(int bought) {
        this.bought = bought;
    }

    public int getInstalled() {
        return installed;
    }

    public void setRecommendCover(String recommendCover) {
        this.recommendCover = recommendCover;
    }

    public boolean isUsing() {
        return using == 1;
    }


    public void setSupportWallpaper(boolean supportWallpaper) {
        this.supportWallpaper = supportWallpaper;
    }


    public String getThemeName() {
        return themeName;
    }

    public void setSupported(int supported) {
        this.supported = supported;
    }

    /**
     * Same parsing rule as getPriceValue, but it also prints the stack trace when parsing fails.
     */
    public float getOriginalPriceValue() {
        try {
            return Float.parseFloat(originalPrice);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setThemeVersion(String themeVersion) {
        this.themeVersion = themeVersion;
    }

    public String getOriginalPriceText() {
        return "￥" + originalPrice;
    }

    public void setTranslatedFileSize(int translatedFileSize) {
        this.translatedFileSize = translatedFileSize;
    }

    public String getUpgradeTaskFileName() {
        return upgradeTask == null ? "" : upgradeTask.getFileName();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Omits defaultTheme; packageInfo and upgradeTask print through their own toString.
     */
    @Override
    public String toString() {
        return "DeviceTheme{" +
                "id=" + themeId +
                ", cateId=" + cateId +
                ", name='" + themeName + '\'' +
                ", code='" + themeCode + '\'' +
                ", cateName='" + cateName + '\'' +
                ", cateCode='" + cateCode + '\'' +
                ", recommendCover='" + recommendCover + '\'' +
                ", cover='" + cover + '\'' +
                ", price='" + price + '\'' +
                ", originalPrice='" + originalPrice + '\'' +
                ", description='" + description + '\'' +
                ", videoName='" + videoName + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoImg='" + videoImg + '\'' +
                ", imgsData=" + imgsData +
                ", supported=" + supported +
                ", cantBuy=" + cantBuy +
                ", purchased=" + bought +
                ", installed=" + installed +
                ", caninstall=" + canInstall +
                ", hasUpdate=" + canUpgrade +
                ", isUsing=" + using +
                ", fileSize=" + fileSize +
                ", type=" + type +
                ", packageInfo=" + packageInfo +
                ", translatedFileSize=" + translatedFileSize +
                ", upgradeTask=" + upgradeTask +
                ", version=" + themeVersion +
                ", isSupportWallpaper=" + supportWallpaper +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor; new fields belong at the same
     * position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(themeId);
        dest.writeInt(cateId);
        dest.writeString(themeName);
        dest.writeString(themeCode);
        dest.writeString(cateCode);
        dest.writeString(cateName);
        dest.writeString(cover);
        dest.writeString(recommendCover);
        dest.writeString(price);
        dest.writeString(originalPrice);
        dest.writeString(description);
        dest.writeString(videoName);
        dest.writeString(videoUrl);
        dest.writeString(videoImg);
        dest.writeStringList(imgsData);
        dest.writeInt(bought);
        dest.writeInt(supported);
        dest.writeInt(cantBuy);
        dest.writeInt(installed);
        dest.writeInt(canInstall);
        dest.writeInt(canUpgrade);
        dest.writeInt(using);
        dest.writeInt(fileSize);
        dest.writeInt(type);
        // flags are passed on so the nested ThemePack sees the same write context.
        dest.writeParcelable(packageInfo, flags);
        dest.writeInt(translatedFileSize);

        dest.writeByte((byte) (defaultTheme ? 1 : 0));
    }

    /**
     * Android's Parcel code finds this static CREATOR by name to rebuild single instances and
     * arrays.
     */
    public static final Creator<DeviceTheme> CREATOR = new Creator<DeviceTheme>() {
        @Override
        public DeviceTheme createFromParcel(Parcel in) {
            return new DeviceTheme(in);
        }

        @Override
        public DeviceTheme[] newArray(int size) {
            return new DeviceTheme[size];
        }
    };

    /**
     * Unpacks the downloaded bundle (getDownloadedPackagePath) into the theme folder, each entry by
     * its own file name; the package is then at getLocalPackagePath, beside the config file that
     * was downloaded to getLocalFilePath. An unreadable bundle leaves the folder as it was.
     */
    public void unzipPackage(Context context) {
        File dir = new File(getThemeDir(context));
        // The return value is ignored. It is false when the folder already exists, and a real
        // failure surfaces as an IOException when the first file is opened.
        dir.mkdirs();
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(
                new java.io.FileInputStream(getDownloadedPackagePath(context)))) {
            java.util.zip.ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                // Directory entries are skipped because every file is written flat into the theme
                // folder.
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the last path segment is kept, so a/x.bin and b/x.bin both land on x.bin
                // and the later entry overwrites the earlier.
                File target = new File(dir, new File(entry.getName()).getName());
                // FileOutputStream truncates an existing file of that name, so a re-run replaces
                // its earlier contents.
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(target)) {
                    int length;
                    // read returns -1 at the end of the current entry only; the outer loop then
                    // moves to the next entry.
                    while ((length = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                }
            }
        } catch (java.io.IOException e) {
            // A failure partway stops extraction; files already written stay in place and nothing
            // is rethrown.
            LogWrapper.e(TAG, "unzip failed: " + e);
        }
    }
}
