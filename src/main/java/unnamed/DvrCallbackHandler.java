/*
 * Receives callbacks about recorded videos, photos, downloads, storage and connection state, and
 * turns most of them into EventBus posts for subscribers. It also keeps DvrFileManager's singleton
 * state in step: list answers, errors and download-port changes clear its video and image
 * requesting flags, and delete or unlock results update a file's status by name. Record-cycle and
 * mirror-status results also go to StatisticsManager as DvrResponse objects, through sendResult or
 * the same steps written inline. The only JSON message type acted on is 1, which is reposted as a
 * ListSelectTimeTreeBean.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.cytefen.thinkride.ft.dvr.home.bean.BaseJsonBean;
import com.cytefen.thinkride.ft.dvr.home.bean.ListSelectTimeTreeBean;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoToVideoWrapper;
import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.DvrResponse;
import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DvrCallbackHandler {
    /**
     * Volatile so other threads see its writes; among the methods here, only onRequestError writes
     * it, setting it to false for code 2048.
     */
    public volatile boolean active = false;
    public String tag = DvrCallbackHandler.class.getSimpleName();

    public void onJsonMessage(String jsonMsg) {
        // Tabs and newlines are removed before parsing, so a message made only of them, such as
        // "\t\n", becomes empty and returns at the next check without being logged.
        if (!TextUtils.isEmpty(jsonMsg)) {
            jsonMsg = jsonMsg.replaceAll("\t", "");
            jsonMsg = jsonMsg.replaceAll("\n", "");
        }
        if (TextUtils.isEmpty(jsonMsg)) {
            return;
        }
        try {
            // Parsed twice: first into BaseJsonBean only to read msg_type, then, for type 1 alone,
            // into ListSelectTimeTreeBean for posting; other types and parse failures are still
            // logged below.
            BaseJsonBean baseJsonBean = new Gson().fromJson(jsonMsg, BaseJsonBean.class);
            if (baseJsonBean == null) {
                return;
            }
            if (baseJsonBean.getMsg_type() == 1) {
                ListSelectTimeTreeBean bean = new Gson().fromJson(jsonMsg, ListSelectTimeTreeBean.class);
                if (bean != null) {
                    EventBus.getDefault().post(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogWrapper.e("收到车机发来json消息", "" + jsonMsg.trim());
    }

    public void onReserved() {
    }

    /**
     * 视频文件下载更新回调
     */
    public void onDownloadProgress(String videoName, int percent) {
        LogWrapper.i(tag, "视频文件下载更新的回调 " + videoName + " 进度" + percent);
        if (videoName != null) {
            // Progress is logged for any name but posted, with 0 as the third argument, only for a
            // non-null name.
            EventBus.getDefault().post(new FileStateEvent(videoName, percent, 0));
        }
    }

    /**
     * 视频文件下载完成的回调
     */
    public void onVideoDownloadComplete(String videoName) {
        LogWrapper.i(tag, "视频文件下载完成的回调");
        if (videoName != null) {
            DvrFileManager.getInstance().completeDownload(videoName);
        }
    }

    public void onVideoDownloadStart(String videoName) {
        // Passes the fixed string "MD5" and the Video looked up by name in VideoToVideoWrapper's
        // current list.
        DvrFileManager.getInstance().startDownload(videoName, "MD5",
                DvrFileManager.getInstance().findVideo(VideoToVideoWrapper.getInstance().getVideos(), videoName));
        LogWrapper.i(tag, "视频文件开始下载的回调");
    }

    /**
     * 请求下载文件的状态返回
     */
    public void onDownloadStatus(int retState) {
        // Only state 1 is posted; every state is logged.
        if (retState == 1) {
            EventBus.getDefault().post(new DownloadStatusEvent(retState));
        }
        LogWrapper.i(tag, "请求下载文件的状态返回，因为有可能app端请求的视频已经被新的视频冲掉");
    }

    /**
     * 保存视频到相册的回调
     */
    public void saveVideoToAlbum(String filePath, int delayTimes) {
        LogWrapper.e(tag, "保存视频到相册::" + android.os.Process.myPid() + " - " + filePath + " - " + delayTimes);
        AlbumUtils.saveToAlbum(filePath);
        // The media scan path is the external storage root plus "/DCIM/" plus filePath, so "a.mp4"
        // gives <root>/DCIM/a.mp4, while saveToAlbum receives filePath unchanged.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + filePath));
        AppContext.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        EventBus.getDefault().post(new SaveToAlbumEvent(filePath, delayTimes));
        LogWrapper.i(tag, "保存文件至相册" + delayTimes);
    }

    /**
     * 实时视频数据
     */
    public void onLiveStreamData(byte[] liveStreamData) {
        // Live bytes are only logged, never forwarded.
        LogWrapper.i(tag, "摄像头实时视频数据");
    }

    /**
     * 行驶记录视频数据
     */
    public void onDrivingRecordData(byte[] previewData) {
        EventBus.getDefault().post(new DrivingRecordDataEvent(previewData));
        LogWrapper.i(tag, "返回行驶记录视频数据");
    }

    /**
     * 镜像视频状态查询结果
     */
    public void onMirrorVideoStatus(int status) {
        EventBus.getDefault().post(new MirrorVideoStatusEvent(status));
        // Besides the event, the status reaches StatisticsManager under code 11.
        sendResult(11, status);
        LogWrapper.i(tag, "仪表端返回的镜像视频状态查询结果");
    }

    /**
     * 删除文件的回调
     */
    public void onFileDeleted(String videoFilename, int result) {
        // The event is posted even for a null name; only the DvrFileManager update needs one.
        // Status 4 here sits beside 3 for videos, 5 for photos and 2 for unlock.
        EventBus.getDefault().post(new FileDeletedEvent(videoFilename, result));
        if (videoFilename != null) {
            DvrFileManager.getInstance().updateFileStatus(null, videoFilename, 4);
        }

        LogWrapper.i(tag, "删除文件回调");
    }

    /**
     * 视频列表的回调
     */
    public void onVideoListReceived(List<Video> videoList) {
        postVideoList(videoList);
    }

    /**
     * Every video-list path ends here: the video requesting flag is cleared before the
     * VideoListEvent is posted, and a null list is posted as it is.
     */
    public void postVideoList(List<Video> videoList) {
        DvrFileManager.getInstance().setVideoListRequesting(false);
        EventBus.getDefault().post(new VideoListEvent(videoList));
    }

    /**
     * 单个视频的回调
     */
    public void onSingleVideoReceived(Video videoFile) {
        // videoFile must not be null, since its name is read for the log before anything is
        // posted.
        LogWrapper.e("视频列表返回数据", videoFile.getName());
        List<Video> videoList = new ArrayList<>();
        // Wrapped in a one-element list so subscribers get the same VideoListEvent as for a full
        // list.
        videoList.add(videoFile);
        postVideoList(videoList);
    }


    public void onPlaybackConnected() {
        LogWrapper.i(tag, "播放端口连接回调");
    }

    public void onDownloadPortConnected() {
        // Connect and disconnect both clear the two requesting flags before posting the connection
        // state, so no list request stays marked across a port change.
        DvrFileManager.getInstance().setVideoListRequesting(false);
        DvrFileManager.getInstance().setImageListRequesting(false);
        EventBus.getDefault().post(new DvrConnectionEvent(true));
        LogWrapper.i(tag, "下载端口连接回调");
    }

    public void onDownloadPortDisconnected() {
        DvrFileManager.getInstance().setImageListRequesting(false);
        DvrFileManager.getInstance().setVideoListRequesting(false);
        EventBus.getDefault().post(new DvrConnectionEvent(false));
        LogWrapper.i(tag, "下载端口断开回调");
    }

    /**
     * 时段视频的回调
     */
    public void onTimePeriodVideosReceived(List<Video> videos) {
        DvrFileManager.getInstance().setVideoListRequesting(false);
        // A null list logs as "0" and is still posted by postVideoList.
        LogWrapper.e("收到时段视频", "" + (videos != null ? videos.size() : "0"));
        postVideoList(videos);
    }

    public void onVideoBatchReceived(List<Video> allVideoList) {
        postVideoList(allVideoList);
    }

    public void onItemReceived(int fileType, Video video) {

    }

    public void onStringReceived(int state, String name) {
    }


    /**
     * 单个图片文件的回调
     */
    public void onSingleImageReceived(Video videoFile) {
        // As with single videos, videoFile must not be null, and it is wrapped in a one-element
        // list for the photo path.
        LogWrapper.e("图片列表返回数据", videoFile.getName());
        List<Video> videoList = new ArrayList<>();
        videoList.add(videoFile);
        onPhotoListReceived(videoList);
    }

    public void onTimePeriodImagesReceived(List<Video> photos) {
        DvrFileManager.getInstance().setImageListRequesting(false);
        LogWrapper.e("收到时段图片", "" + (photos != null ? photos.size() : "0"));
        onPhotoListReceived(photos);
    }

    public void onPhotoListReceived(List<Video> photoList) {
        // Cleared first so even a null answer ends the pending image request; null then returns
        // without an event, while an empty list is posted and only the first/last-name logs are
        // skipped.
        DvrFileManager.getInstance().setImageListRequesting(false);
        if (photoList == null) {
            DvrFileManager.getInstance().setImageListRequesting(false);
            return;
        }
        EventBus.getDefault().post(new PhotoListEvent(photoList));
        if (photoList.size() > 0) {
            LogWrapper.i(tag, "图片第一条数据" + photoList.get(0).getName());
            LogWrapper.i(tag, "图片最后一条数据" + photoList.get(photoList.size() - 1).getName());
        }
        LogWrapper.i(tag, "收到仪表发送图片列表的回调 size=" + photoList.size());
    }

    /**
     * 视频状态查询结果
     */
    public void onVideoStatus(int status) {
        EventBus.getDefault().post(new VideoStatusEvent(status));
        LogWrapper.i(tag, "仪表端返回的视频状态查询结果");
    }

    /**
     * @param sdFreeSpace sd卡剩余空间
     */
    public void onSdCardFreeSpace(int sdFreeSpace) {
        EventBus.getDefault().post(new SdCardFreeSpaceEvent(sdFreeSpace));
        LogWrapper.i(tag, "仪表端返回的SD卡剩余空间大小");
    }

    /**
     * 仪表端返回的录像周期查询结果
     */
    public void onRecordCycleQueried(int recordOrPhotoCycle) {
        // The queried cycle goes to the app process (DvrWrapper code 10), as the set result does.
        sendResult(10, recordOrPhotoCycle);
        LogWrapper.i(tag, "仪表端返回的录像周期查询结果");
    }

    /** A dash-cam result for the app process's settings screen: code and value as a DvrResponse. */
    private static void sendResult(int code, int status) {
        // Used with code 11 for mirror status and 10 for the record-cycle query.
        DvrResponse response = new DvrResponse(code);
        response.setStatus(status);
        StatisticsManager.getInstance().handleResponse(response);
    }

    /**
     * 仪表端返回的录像周期设置结果
     */
    public void onRecordCycleSet(int result) {
        // Same steps as sendResult with code 2, where the query uses 10.
        DvrResponse response = new DvrResponse(2);
        response.setStatus(result);
        StatisticsManager.getInstance().handleResponse(response);
        LogWrapper.i(tag, "仪表端返回的录像周期设置结果");
    }

    public void onSdCardFormatted(int formatResult) {
        EventBus.getDefault().post(new SdCardFormatEvent(formatResult));
        LogWrapper.i(tag, "仪表端返回的SD卡格式化结果");
    }

    /**
     * 锁文件回调
     */
    public void onLockResult(String filename, int result) {
        // Only logged and posted; unlike unlock, the file status in DvrFileManager is not updated.
        LogWrapper.i(tag, "锁回调状态(记录仪) : name = " + filename + ", state = " + result);
        EventBus.getDefault().post(new LockResultEvent(filename, result));
    }

    /**
     * 解锁文件回调
     */
    public void onUnlockResult(String filename, int result) {
        EventBus.getDefault().post(new UnlockResultEvent(result));
        // The third argument is result == 1, so result 1 gives true and any other value false; the
        // event is posted even for a null filename.
        EventBus.getDefault().post(new FileStateEvent(filename, true, result == 1));
        if (filename != null) {
            DvrFileManager.getInstance().updateFileStatus(null, filename, 2);
        }

        LogWrapper.i(tag, "解锁回调状态(记录仪)");
    }

    /**
     * 删除图片回调
     */
    public void onPhotoDeleted(String filename, int result) {
        LogWrapper.i(tag, "删除图片(记录仪)");
        EventBus.getDefault().post(new PhotoDeletedEvent(filename, result));
        if (filename != null) {
            DvrFileManager.getInstance().updateFileStatus(null, filename, 5);
        }
    }

    /**
     * 删除视频回调
     */
    public void onVideoDeleted(String filename, int result) {
        EventBus.getDefault().post(new VideoDeletedEvent(filename, result));
        if (filename != null) {
            DvrFileManager.getInstance().updateFileStatus(null, filename, 3);
        }
        LogWrapper.i(tag, "删除视频(记录仪)" + result);
    }

    /**
     * 请求错误的时候的回调
     *
     * @param requestCode 请求的类型
     */
    public void onRequestError(int requestCode) {
        // Known codes clear flags and return: 1, 53, 54 and 55 the video flag, 14 and 56 the image
        // flag, 2048 both plus the connection state; any other code is only logged.
        LogWrapper.e("请求异常时：" + requestCode);
        if (requestCode == 1) {
            DvrFileManager.getInstance().setVideoListRequesting(false);
            return;
        }

        if (requestCode == 53) {
            DvrFileManager.getInstance().setVideoListRequesting(false);
            return;
        }

        if (requestCode == 54) {
            DvrFileManager.getInstance().setVideoListRequesting(false);
            return;
        }

        if (requestCode == 14) {
            DvrFileManager.getInstance().setImageListRequesting(false);
            return;
        }
        if (requestCode == 2048) {
            DvrFileManager.getInstance().setImageListRequesting(false);
            DvrFileManager.getInstance().setVideoListRequesting(false);
            // Set before posting so the DvrConnectionEvent carries false.
            active = false;
            EventBus.getDefault().post(new DvrConnectionEvent(active));
            return;
        }

        if (requestCode == 55) {
            DvrFileManager.getInstance().setVideoListRequesting(false);
            return;
        }
        if (requestCode == 56) {
            DvrFileManager.getInstance().setImageListRequesting(false);
            return;
        }

    }
}
