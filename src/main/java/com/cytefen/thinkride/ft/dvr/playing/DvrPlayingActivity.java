/*
 * Plays one dashcam video, started through startPlayer or the permission-gated
 * startPlayerWithPermission, which pass the path, name, origin and lock flags as Intent extras.
 * initView reads those extras, wires the SQVideoPlayer callbacks and starts playback once storage
 * permission is granted. refreshLockUi then styles the lock, share and save buttons according to
 * whether the path is live. Button taps hand work to StatisticsManager, AlbumSaver,
 * VideoDownloader or EventBus. The results come back as EventBus events handled on the main
 * thread, which arrive only while the activity is registered, from onResume until onDestroy.
 * Downloads show a DownloadPopup whose progress is driven by DownloadProgressEvent posted from
 * DownloadCallback.
 */
package com.cytefen.thinkride.ft.dvr.playing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.business.BusinessUtil;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.AntiShakeUtil;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.lorrilin.videoplayer.base.BaseSQVideoController;
import com.lorrilin.videoplayer.controller.DefaultVideoController;
import com.lorrilin.videoplayer.listener.OnExitListener;
import com.lorrilin.videoplayer.listener.OnFunctionListener;
import com.lorrilin.videoplayer.listener.VideoPlayerCompleteListener;
import com.lorrilin.videoplayer.listener.VideoShotListener;
import com.lorrilin.videoplayer.utils.Utils;
import com.lorrilin.videoplayer.view.SQVideoPlayer;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.util.DvrUtils;
import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlbumSaver;
import unnamed.CompressEvent;
import unnamed.DeleteEvent;
import unnamed.DeleteFinishEvent;
import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import unnamed.DownloadCanceledEvent;
import unnamed.DownloadEndEvent;
import unnamed.DownloadProgressEvent;
import unnamed.DvrPlayingPresenter;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlideHelper;
import unnamed.GlobalData;
import unnamed.MediaHelper;
import unnamed.OrientationMode;
import unnamed.PermissionCallback2;
import unnamed.PermissionChecker;
import unnamed.PermissionManager;
import unnamed.PlayerExitEvent;
import unnamed.SaveEvent;
import unnamed.ShareVideoEvent;
import unnamed.StatisticsManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastEvent;
import unnamed.ToastUtil;
import unnamed.UnlockResultEvent;
import unnamed.VideoConstants;
import unnamed.VideoDeletedEvent;
import unnamed.VideoDownloader;
import unnamed.VideoFileItem;

/**
 * Implements VideoPlayerCompleteListener so the player reports the end of playback to
 * onPlayCompleteListener, which shows a toast.
 */
public class DvrPlayingActivity extends BaseProActivity<DvrPlayingPresenter> implements VideoPlayerCompleteListener {

    /**
     * The share button is enabled by refreshLockUi only for paths that Utils.isLive rejects.
     */
    public QMUILinearLayout shareLayout;

    public SQVideoPlayer videoPlayer;

    public String videoPath;
    public String videoName;

    /**
     * Player height in pixels, captured by the one-shot layout listener in refreshLockUi and
     * restored by onConfigurationChanged on return to portrait. It is 0 until the first layout
     * pass with a positive height.
     */
    public int videoHeight;

    /**
     * Set by onVideoMode to 1 when the video is wider than tall and to 2 otherwise; it stays 0
     * until the player reports a size. setFullScreenMode chooses landscape only for 1.
     */
    @OrientationMode
    public int videoMode = 0;
    /**
     * Mirrors the last flag passed to onStartFullScreen.
     */
    public boolean fullScreen = false;

    /**
     * 当前界面可用时间
     */
    public long resumeTime = 0L;

    /**
     * Read from the "from_local_page_to_player" extra. It chooses both the delete path and the
     * delete dialog text in onClick.
     */
    public boolean fromLocalPage;

    /**
     * Read from the "unLock" extra. While true, deletion is refused and the unlock dialog is
     * offered; a successful UnlockResultEvent clears it.
     */
    public boolean locked;
    /**
     * When true, refreshLockUi hides the whole unlock button.
     */
    public boolean cancelLock;

    public LinearLayout unlockLayout;
    public ImageView lockStatusImage;
    public TextView unlockText;
    public ImageView unlockImage;
    public ImageView downImage;
    public TextView downText;

    /**
     * Screenshot button; the captured frame is saved through MediaHelper.
     */
    public LinearLayout shotLayout;

    /**
     * Closed by showDownloadProgress whenever a progress event arrives while no download is busy.
     */
    public PopupWindow warningPopup = null;

    /**
     * This window and downloadPopup are created together in showDownloadProgress and cleared
     * together in dismissDownloadPopups. A null window means the next progress event builds a
     * fresh popup.
     */
    public PopupWindow downloadPopupWindow = null;
    public DownloadPopup downloadPopup = null;

    /**
     * Request code 111 lets the caller receive the RESULT_OK, carrying the video name, that
     * onUnLockVideoResult sets after an unlock.
     */
    public static void startPlayer(Activity context, String path, String name, boolean fromLocalPage, boolean locked, boolean cancelLock) {
        Intent intent = new Intent(context, DvrPlayingActivity.class);
        intent.putExtra("bundle_key_video_path", path);
        intent.putExtra("bundle_key_video_name", name);
        intent.putExtra("from_local_page_to_player", fromLocalPage);
        intent.putExtra("unLock", locked);
        intent.putExtra("bundle_key_cancel_lock", cancelLock);
        context.startActivityForResult(intent, 111);
    }

    /**
     * Without storage permission a tip dialog is shown first. Its button starts the permission
     * request, and PermissionPlayCallback opens the player only if every permission is granted.
     */
    public static void startPlayerWithPermission(Activity context, String path, String name, boolean fromLocalPage, boolean locked, boolean cancelLock) {
        if (!PermissionChecker.hasPermissions(context, PermissionManager.getStoragePermissions(context))) {
            DialogHelper2.showPermissionTipDialog(context, context.getString(R.string.permission_play_video_tip),
                v -> PermissionManager.requestStoragePermissions(context, new PermissionPlayCallback(context, path, name, fromLocalPage, locked, cancelLock)));
            return;
        }
        startPlayer(context, path, name, fromLocalPage, locked, cancelLock);
    }

    /**
     * The player gets the back press first, and the screen closes only when isBackPressed returns
     * true.
     */
    @Override
    public void doOnBackPressed() {
        if (videoPlayer.isBackPressed()) {
            super.doOnBackPressed();
        }
    }

    @Override
    public DvrPlayingPresenter setPresenter() {
        return new DvrPlayingPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dvr_playing;
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    /**
     * initVideoData must run before refreshLockUi, because refreshLockUi reads videoPath, locked
     * and cancelLock, which are filled in here and in initVideoData.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        StatisticsManager.getInstance().onPageStart(getClass().getSimpleName());
        bindViews();
        cancelLock = getIntent().getBooleanExtra("bundle_key_cancel_lock", false);
        initVideoData();
        refreshLockUi();
    }

    /**
     * Views are looked up once here, and later methods assume these fields are non-null. The
     * activity is the click listener for five buttons, all handled in onClick.
     */
    public final void bindViews() {
        shotLayout = findViewById(R.id.dvr_play_shot);
        downText = findViewById(R.id.dvr_play_down_tx);
        unlockLayout = findViewById(R.id.dvr_play_unlock);
        shareLayout = findViewById(R.id.dvr_play_share_rl);
        downImage = findViewById(R.id.dvr_play_down_img);
        videoPlayer = findViewById(R.id.video_player);
        lockStatusImage = findViewById(R.id.iv_lock_status);
        unlockText = findViewById(R.id.dvr_play_unlock_tx);
        unlockImage = findViewById(R.id.dvr_play_unlock_img);
        findViewById(R.id.dvr_play_unlock).setOnClickListener(this);
        findViewById(R.id.dvr_play_share_rl).setOnClickListener(this);
        findViewById(R.id.dvr_play_delete).setOnClickListener(this);
        findViewById(R.id.dvr_play_down).setOnClickListener(this);
        findViewById(R.id.dvr_play_shot).setOnClickListener(this);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.dvr_play_down) {
            // A path that Utils.isLive rejects is saved straight to the album; a live path goes
            // through downloadVideo. After a finished download videoPath points into the download
            // directory, so a second tap saves to the album.
            if (!Utils.isLive(videoPath)) {
                // While a save for this name is still running, a tap only shows a toast, so
                // repeated taps do not start duplicate saves.
                if (AlbumSaver.isSaving(videoName)) {
                    ToastUtil.show(this, getString(R.string.video_saveing));
                    return;
                }
                PermissionManager.requestStoragePermissions(this, new PermissionCallback2() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Saving starts only if every requested permission was granted; a partial
                        // grant does nothing.
                        if (all) {
                            AlbumSaver.save(videoName);
                            LogWrapper.e(TAG, "保存到相册::" + android.os.Process.myPid() + " - " + videoName);
                            StatisticsManager.getInstance().onVideoSaved(videoName);//保存成功
                        }
                    }
                });
            } else {
                downloadVideo();
            }
        } else if (i == R.id.dvr_play_shot) {
            StatisticsManager.getInstance().onEvent(7);
            PermissionManager.requestStoragePermissions(this, new PermissionCallback2() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        videoPlayer.taskShotPic(new VideoShotListener() {
                            @Override
                            public void getBitmap(Bitmap bitmap) {
                                // A failed capture delivers null and is ignored without a message.
                                if (bitmap == null) {
                                    return;
                                }
                                // The file is named after the current epoch milliseconds, so shots
                                // taken in different milliseconds never share a name.
                                String name = System.currentTimeMillis() + ".jpg";
                                MediaHelper.getInstance().saveBitmap(DvrPlayingActivity.this, bitmap, name);
                                ToastUtil.show(DvrPlayingActivity.this, getString(R.string.dvr_screenshot_success));
                            }
                        });
                    }
                }
            });

        } else if (i == R.id.dvr_play_delete) {
            // Locked videos cannot be deleted; the dialog's button listener is empty.
            if (locked) {
                DialogHelper2.showCannotDeleteDialog(this, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, getString(R.string.cant_delete_content));
                return;
            }
            DialogHelper2.showDeleteVideoDialog(getContext(), new DialogBuilder.DialogButtonListener() {
                @Override
                public void onClick(View view) {
                    // From the local page with no cached copy, the deletion is announced at once
                    // with VideoDeletedEvent and the screen closes. With a cached copy,
                    // deleteCachedVideo is called and the screen stays open until onDeleteEvent or
                    // onDeleteFinish sees a success status.
                    if (fromLocalPage) {
                        if (!FileAssistant.INSTANCE.isCacheFileExists(videoName)) {
                            VideoDeletedEvent deletedEvent = new VideoDeletedEvent(videoName, 0, -4);
                            EventBus.getDefault().post(deletedEvent);//删除完毕
                            finish();
                        } else {
                            StatisticsManager.getInstance().deleteCachedVideo(videoName);//文件为缓存文件，本地不做处理，交由调用方处理
                        }
                    }else
                    {
                        // Device videos are deleted through StatisticsManager; the screen is
                        // closed later by the delete event handlers.
                        StatisticsManager.getInstance().deleteDeviceVideo(videoName);//删除硬件设备

                    }
                }
            }, new DialogBuilder.DialogClickListener() {
                @Override
                public void onClick(View view) {
                }
            }, fromLocalPage ? getString(R.string.delete_video_reminder_content) : getString(R.string.delete_video_reminder_content_tachograph));
        } else if (i == R.id.dvr_play_unlock) {
            // The dialog appears only while locked. Its confirm calls unlockVideo, and the UI
            // changes only when onUnLockVideoResult receives status 1.
            if (locked) {
                DialogHelper2.showUnlockVideoDialog(getContext(), new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticsManager.getInstance().unlockVideo(videoName);
                    }
                }, new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, getString(R.string.unlock_video_content));
            }
        } else if (i == R.id.dvr_play_share_rl) {
            // AntiShakeUtil.clickable throttles repeated taps, keyed by the view id.
            if (AntiShakeUtil.clickable(v.getId())) {
                // Only the download directory is searched, so a video not yet downloaded finds no
                // match and nothing is shared. The loop stops at the first file named videoName
                // that differs from VideoConstants.EXCLUDED_NAME, so the list holds at most one
                // item.
                Vector<File> mp4Files = DvrUtils.listFilesWithSuffix(StatisticsManager.getInstance().getDownloadDir(), "mp4");
                List<VideoFileItem> videoList = new ArrayList<>();
                if (mp4Files != null && mp4Files.size() > 0) {
                    for (int i1 = 0; i1 < mp4Files.size(); i1++) {
                        if (mp4Files.get(i1).getName().equals(videoName) && !mp4Files.get(i1).getName().equals(VideoConstants.EXCLUDED_NAME)) {
                            videoList.add(new VideoFileItem(mp4Files.get(i1)));
                            break;
                        }
                    }
                }
                // 未找到可分享的视频文件
                if (videoList.isEmpty()) {
                    return;
                }
                // Sharing is posted as an event rather than done here; onShareVideo in this class
                // receives it on an EventBus background thread.
                ShareVideoEvent shareEvent = new ShareVideoEvent(videoList.get(0).getFile(), videoList.get(0));
                EventBus.getDefault().post(shareEvent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full screen replaces the player's layout params with MATCH_PARENT, so portrait must put
        // back the measured videoHeight.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoPlayer != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
                layoutParams.height = videoHeight;
                videoPlayer.setLayoutParams(layoutParams);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompressDown(CompressEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeleteEvent event) {
        // Success requires status 1 together with code -1; any other pair is ignored and the
        // screen stays open. On success it posts the same VideoDeletedEvent arguments as the
        // no-cache branch in onClick, then finishes.
        if (event.getStatus() == 1 && event.getCode() == -1) {
            ToastUtil.show(this, getString(R.string.successfully_deleted));
            VideoDeletedEvent deletedEvent = new VideoDeletedEvent(videoName, 0, -4);
            EventBus.getDefault().post(deletedEvent);//删除完毕
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFinish(DeleteFinishEvent bean) {
        // Status 1 alone is enough here, and the screen closes without posting VideoDeletedEvent.
        if (bean.getStatus() == 1) {
            ToastUtil.show(this, getString(R.string.successfully_deleted));
            finish();
        }
    }

    @Override
    public int dragBackDirection() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // PlayerExitEvent(true) tells other subscribers the player is closing. The unregister
        // pairs with the register in onResume, and nulling the player makes the null checks in
        // onResume, onStop and onConfigurationChanged skip it.
        EventBus.getDefault().post(new PlayerExitEvent(true));
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
            videoPlayer = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCanceled(DownloadCanceledEvent event) {
        // Both cancellation and failure in DownloadCallback post this event, so either one closes
        // the progress popup.
        dismissDownloadPopups();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of the back key is routed to onBackPressed and consumed;
        // auto-repeats, with a repeat count above 0, fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the time since the last onResume. For example, resuming at 10000 ms and pausing
        // at 25000 ms reports 15000 ms.
        StatisticsManager.getInstance().onPageEnd(getClass().getSimpleName(), System.currentTimeMillis() - resumeTime);
    }

    @Override
    public void onPlayCompleteListener() {
        ToastUtil.show(this, getString(R.string.video_complete_play));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressChange(DownloadProgressEvent event) {
        LogWrapper.e(" 状态", !MediaHelper.getInstance().isActive() + "");
        // A download from this screen always covers one video, so the counter is fixed at (1/1).
        // Count 0 makes updateProgress show this text instead of a formatted count.
        String countText = "(1/1)";
        showDownloadProgress(event.getProgress(), 0, countText);
        // At 100 percent videoPath moves to the file in the download directory, and refreshLockUi
        // is run again. This turns the save button into save-to-album and enables sharing when the
        // new path is not live.
        if (event.getProgress() == 100) {
            videoPath = StatisticsManager.getInstance().getDownloadDir() + File.separator + videoName;
            refreshLockUi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();//Pause和Stop的时候可用
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
        // The check avoids registering twice when the activity resumes again, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveEvent(SaveEvent event) {
        // Only status 1 with SaveEvent.CODE_VIDEO counts as success and appends the album path to
        // the toast. Every other status or code shows the failure text.
        if (event.getStatus() == 1 && event.getCode() == SaveEvent.CODE_VIDEO) {
            String savedText = getString(R.string.video_saved_successfully);
            GlobalData.getInstance();
            ToastUtil.show(this, savedText + GlobalData.getAlbumPath());
        } else {
            ToastUtil.show(this, getString(R.string.video_saved_failed));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSomethingHappened(Object message) {
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onShareVideo(ShareVideoEvent bean) {
        File file = bean.getFile();
        Uri uri = FileProvider.getUriForFile(getContext(), BusinessUtil.getProviderAuthority(), file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("video/*");
        getContext().startActivity(Intent.createChooser(shareIntent, getString(R.string.select_app_share)));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayer != null) {
            videoPlayer.onStop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnLockVideoResult(UnlockResultEvent event) {
        // RESULT_OK with the video name goes back to the caller that used request code 111.
        // Clearing locked also allows deletion and stops the unlock dialog from opening.
        if (event.getStatus() == 1) {
            Intent intent = new Intent();
            intent.putExtra("bundle_key_video_name", videoName);
            setResult(RESULT_OK, intent);
            locked = false;
            lockStatusImage.setVisibility(View.GONE);
            unlockImage.setImageResource(R.drawable.gray_unlock);
            ToastUtil.show(this, getString(R.string.unlock_video_success));
        }
    }

    public final void initVideoData() {
        videoPath = getIntent().getStringExtra("bundle_key_video_path");
        videoName = getIntent().getStringExtra("bundle_key_video_name");
        fromLocalPage = getIntent().getBooleanExtra("from_local_page_to_player", false);
        locked = getIntent().getBooleanExtra("unLock", false);
        // A missing or empty path is rebuilt from the name and lock state with the same
        // DvrUtils.buildFilePath call that downloadVideo uses.
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = DvrUtils.buildFilePath(videoName, locked, true);
        }
        LogWrapper.e("视频路径->", videoPath);
        setTitle(videoName);
        videoPlayer.setVideoPlayerCompleteListener(this);
        videoPlayer.setExitListener(new OnExitListener() {
            @Override
            public void onExitListener() {
                DvrPlayingActivity.this.doOnBackPressed();
            }
        });
        videoPlayer.setFunctionListener(new OnFunctionListener() {
            @Override
            public void onVideoMode(BaseSQVideoController videoController, int width, int height) {
                // Landscape only when the width is strictly greater than the height, so a square
                // video gets mode 2.
                if (width > height) {
                    videoMode = 1;
                } else {
                    videoMode = 2;
                }
                LogWrapper.e(TAG, "视频模式::" + videoMode);
            }

            @Override
            public void onStartFullScreen(BaseSQVideoController videoController, boolean enable) {
                fullScreen = enable;
                // Only a DefaultVideoController gets the orientation and state codes that follow
                // the enable flag; the window change in setFullScreenMode runs for any controller.
                if (videoController instanceof DefaultVideoController) {
                    DefaultVideoController controller = (DefaultVideoController) videoController;
                    if (enable) {
                        controller.setScreenOrientation(1);
                        controller.changeControllerState(1, false);
                    } else {
                        controller.setScreenOrientation(0);
                        controller.changeControllerState(0, false);
                    }
                }
                LogWrapper.e(TAG, "当前方向=====>>>" + fullScreen + " - " + enable + " - " + videoController);
                setFullScreenMode(fullScreen);
            }
        });
        // 获取存储权限后播放视频
        PermissionManager.requestStoragePermissions(this, new PermissionCallback2() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    videoPlayer.startPlayVideo(videoPath, videoName);
                }
            }
        });
    }

    /**
     * The name is queued in pendingTasks before the download starts, because onDownloadSuccess
     * takes the finished name from index 0 of that list. The thumbnail path replaces every
     * occurrence of ".mp4" in the path with ".png", not only the extension. The thumbnail loads on
     * its own thread while putFileInfo records the same path.
     */
    public final void downloadVideo() {
        List<String> downloadList = new ArrayList<>();
        downloadList.add(videoName);
        VideoDownloader.getInstance().pendingTasks.addAll(downloadList);
        String path = DvrUtils.buildFilePath(videoName, locked, true);
        String bitmapPath = path.replace(".mp4", ".png");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogWrapper.i("Glide path-", GlideHelper.loadThumbnail(getContext(), bitmapPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        MediaHelper.getInstance().putFileInfo(videoName, "MD5", bitmapPath);
        VideoDownloader.getInstance().downloadToCache(path, new DownloadCallback(videoName));
    }

    /**
     * A static class, so it holds no reference to the activity; it reports back only through
     * EventBus events, which the activity handles while registered.
     */
    public static class DownloadCallback implements VideoDownloader.DownloadListener {

        public String videoName;

        public DownloadCallback(String videoName) {
            this.videoName = videoName;
        }

        @Override
        public void onDownloadCanceled() {
            LogWrapper.e("注意", "下载已取消");
            DownloadCanceledEvent event = new DownloadCanceledEvent();
            EventBus.getDefault().post(event);
        }

        /**
         * Failure posts the same DownloadCanceledEvent as cancellation, so the screen handles both
         * the same way.
         */
        @Override
        public void onDownloadFailed() {
            DownloadCanceledEvent event = new DownloadCanceledEvent();
            EventBus.getDefault().post(event);
            LogWrapper.i("注意", "下载失败");
        }

        @Override
        public void onDownloadSuccess(String filePath) {
            ToastEvent toastEvent = new ToastEvent(GlobalData.getAppContext().getString(R.string.download_complete_local));
            EventBus.getDefault().post(toastEvent);
            MediaHelper.getInstance().notifyDownloadComplete();
            LogWrapper.i("注意", "下载成功");
            // Finished downloads are consumed in queue order: index 0 of pendingTasks is marked
            // downloaded and removed. When MediaHelper reports every file done, DownloadEndEvent
            // is posted and finishAll runs.
            List<String> list = VideoDownloader.getInstance().pendingTasks;
            String finishedName = list.get(0);
            MediaHelper.getInstance().markDownloaded(finishedName);
            VideoDownloader.getInstance().removeTask(0);
            if (MediaHelper.getInstance().isAllDownloaded()) {
                DownloadEndEvent endEvent = new DownloadEndEvent();
                EventBus.getDefault().post(endEvent);
                MediaHelper.getInstance().finishAll();
            }
        }

        @Override
        public void onDownloading(int progress) {
            // Progress that arrives while the downloader is not busy is dropped. Otherwise it is
            // posted with count 0 for onProgressChange.
            if (!VideoDownloader.getInstance().isBusy()) {
                return;
            }
            LogWrapper.i("注意", progress + "%");
            DownloadProgressEvent progressEvent = new DownloadProgressEvent(progress, 0);
            EventBus.getDefault().post(progressEvent);
        }
    }

    public final void refreshLockUi() {
        int visible = View.VISIBLE;
        if (cancelLock)
            visible = View.GONE;
        unlockLayout.setVisibility(visible);
        // Sharing is enabled only for paths that Utils.isLive rejects; the save button's icon and
        // label follow the same test.
        shareLayout.setEnabled(!Utils.isLive(videoPath));
        unlockImage.setImageResource(locked ? R.drawable.play_unlock_ico : R.drawable.gray_unlock);
        lockStatusImage.setVisibility(locked ? View.VISIBLE : View.GONE);
        unlockText.setTextColor(Color.parseColor(locked ? "#FF0C0C0C" : "#ffb4b4b4"));
        if (Utils.isLive(videoPath)) {
            downImage.setImageResource(R.drawable.play_down_ico);
            downText.setText(getString(R.string.save_to_local));
        } else {
            downImage.setImageResource(R.drawable.save_to_album);
            downText.setText(getString(R.string.save_into_the_album));
        }
        // The listener removes itself after the first pass that measures a positive height, so
        // videoHeight keeps the height from that pass. Each call of this method adds a new
        // listener.
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (videoPlayer.getHeight() > 0) {
                    videoHeight = videoPlayer.getHeight();
                    videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Wraps the inflated download-progress layout. The activity shows rootView in its own
     * PopupWindow, while this class owns only the nested cancel-confirmation popup.
     */
    public static class DownloadPopup {

        public View rootView = null;
        public ProgressBar progressBar = null;
        public TextView disText = null;
        public TextView countText = null;
        public View backView = null;
        public PopupWindow cancelPopupWindow = null;

        public View resultLayout;

        public DownloadPopup(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.pop_download_progress, null);
            progressBar = rootView.findViewById(R.id.dvr_video_progress);
            disText = rootView.findViewById(R.id.dvr_video_dis);
            countText = rootView.findViewById(R.id.dvr_video_count);
            backView = rootView.findViewById(R.id.dvr_video_pop_back);
            resultLayout = rootView.findViewById(R.id.ll_download_result);
            bindListeners();
        }

        /**
         * Drops the view references and closes the cancel popup if it is open. The instance must
         * not be used afterwards; dismissDownloadPopups nulls its reference right after calling
         * this.
         */
        public void release() {
            rootView = null;
            progressBar = null;
            disText = null;
            countText = null;
            backView = null;


            if (cancelPopupWindow != null) {
                cancelPopupWindow.dismiss();
                cancelPopupWindow = null;
            }
        }

        public void bindListeners() {
            // Tapping the back area opens a full-screen confirm popup. Cancel only closes it and
            // keeps the reference; confirm cancels the download, posts DownloadEndEvent and clears
            // the reference.
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View rootView = LayoutInflater.from(v.getContext()).inflate(R.layout.pop_download_cancel, null);
                    cancelPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    cancelPopupWindow.setFocusable(true);
                    cancelPopupWindow.setClippingEnabled(false);
                    cancelPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
                    TextView cancel = rootView.findViewById(R.id.pop_down_cancel_tx);
                    TextView confirm = rootView.findViewById(R.id.pop_down_confirm_tx);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cancelPopupWindow != null) {
                                cancelPopupWindow.dismiss();
                            }
                        }
                    });
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoDownloader.getInstance().cancel();
                            EventBus.getDefault().post(new DownloadEndEvent());
                            if (cancelPopupWindow != null) {
                                cancelPopupWindow.dismiss();
                                cancelPopupWindow = null;
                            }
                        }
                    });
                }
            });
        }

        public void updateProgress(int progress, int count, String text) {
            progressBar.setProgress(progress);
            // A non-zero count is formatted by MediaHelper and wrapped in parentheses. Count 0
            // shows the given text unchanged, such as the (1/1) from onProgressChange.
            if (count != 0) {
                updateCount(count);
            } else {
                setCountText(text);
            }
        }

        public void updateCount(int count) {
            countText.setText("(" + MediaHelper.getInstance().formatCount(count) + ")");
        }

        public void setCountText(String text) {
            countText.setText(text);
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Hides the count row and the progress row, shows the result layout and makes the whole
         * popup clickable with the given listener; showDownloadFailView does the same after
         * setting its failure text.
         */
        public void showDownloadSuccessView(View.OnClickListener clickListener) {
            View view = rootView.findViewById(R.id.ll_download_num);
            view.setVisibility(View.GONE);
            rootView.findViewById(R.id.pop_down_progress_rl).setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(clickListener);
        }

        public void showDownloadFailView(View.OnClickListener clickListener) {
            TextView textView = rootView.findViewById(R.id.tv_download_fail);
            textView.setText("下载失败，请检查WiFi连接后再试");
            rootView.findViewById(R.id.ll_download_num).setVisibility(View.GONE);
            rootView.findViewById(R.id.pop_down_progress_rl).setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(clickListener);
        }
    }

    public final void showDownloadProgress(int progress, int count, String text) {
        // If nothing is downloading, only the warning popup is dismissed and no progress popup is
        // shown.
        if (!VideoDownloader.getInstance().isBusy()) {
            LogWrapper.e("注意", "不能弹出");
            dismissWarningPopup();
            return;
        }
        // The first event builds and shows a focusable full-screen popup; later events update it
        // and close it at 100 percent. Dismissal by any route runs onPopupDismissed and
        // dismissDownloadPopups, which resets both fields so the next download builds a fresh
        // popup.
        if (downloadPopupWindow == null) {
            downloadPopup = new DownloadPopup(this);
            downloadPopup.updateProgress(progress, count, text);
            downloadPopupWindow = new PopupWindow(downloadPopup.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            downloadPopupWindow.setFocusable(true);
            downloadPopupWindow.setClippingEnabled(false);
            downloadPopupWindow.showAtLocation(downloadPopup.getRootView(), Gravity.NO_GRAVITY, 0, 0);
            downloadPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MediaHelper.getInstance().onPopupDismissed();
                    dismissDownloadPopups();
                }
            });
        } else {
            LogWrapper.e("下载进度", progress + "");
            downloadPopup.updateProgress(progress, count, text);
            if (progress == 100) {
                dismissDownloadPopups();
            }
        }
    }

    public void dismissWarningPopup() {
        if (warningPopup != null) {
            warningPopup.dismiss();
            warningPopup = null;
        }
    }

    /**
     * Each step is null-checked, so a repeated call does nothing extra, for example one from the
     * dismiss listener after an explicit dismiss.
     */
    public void dismissDownloadPopups() {
        if (downloadPopupWindow != null) {
            downloadPopupWindow.dismiss();
            downloadPopupWindow = null;
        }
        if (downloadPopup != null) {
            downloadPopup.release();
            downloadPopup = null;
        }
    }

    /**
     * 设置全屏模式
     *
     * @param fullScreen 是否全屏
     */
    public final void setFullScreenMode(boolean fullScreen) {
        LogWrapper.e(TAG, "全屏模式=======>>> " + fullScreen);
        // Full screen hides the top bar, sets the window fullscreen flag and stretches the player
        // to its parent. Orientation is forced to landscape only for videoMode 1, so mode 0,
        // before the player reports a size, stays portrait.
        if (fullScreen) {
            setTopBarVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoPlayer.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
            if (videoMode == 1) {
                //横向视屏启动横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setTopBarVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
            // Outside full screen the player becomes a 16:9 box across the screen width. For
            // example, a width of 1080 px gives 1080 * 9 / 16 = 607 px after integer division.
            params.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
            videoPlayer.setLayoutParams(params);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Same as startPlayer; PermissionPlayCallback calls this once permissions are granted.
     */
    public static void openPlayer(Activity context, String videoPath, String videoName, boolean fromLocalPage, boolean locked, boolean cancelLock) {
        startPlayer(context, videoPath, videoName, fromLocalPage, locked, cancelLock);
    }
}
