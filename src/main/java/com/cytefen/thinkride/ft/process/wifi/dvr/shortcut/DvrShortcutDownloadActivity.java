/*
 * Hosts a transparent screen that pops up a full-screen list of recorder videos. It either saves
 * the chosen videos to the album or, when the instruction's act is 10, locks them on the recorder.
 * The instruction arrives as JSON in the data extra. The list popup is posted to appear after
 * initView, the list fills from VideoListEvent through EventBus, and a main-thread handler retries
 * the fetch and then times out. Saving hands the selected names to ShortcutDownloader, whose
 * listener drives a second popup showing progress, success or failure; locking runs on a worker
 * thread one name at a time through VideoLockCounter, whose results return through
 * markVideoLocked.
 */
package com.cytefen.thinkride.ft.process.wifi.dvr.shortcut;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.DvrHomeActivity;
import com.cytefen.thinkride.ft.dvr.playing.DvrPlayingActivity;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrInstruction;
import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DownloadSession;
import unnamed.DvrCloseDownPopEvent;
import unnamed.EventTracker;
import unnamed.LockVideoEvent;
import unnamed.SafeClickListener;
import unnamed.SaveEvent;
import unnamed.SaveVideoFinishEvent;
import unnamed.ShortcutDownloader;
import unnamed.StatisticsManager;
import unnamed.ToastUtil;
import unnamed.VideoDownloader;
import unnamed.VideoListEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DvrShortcutDownloadActivity extends BaseProActivity {
    public final int pageSize = 10;
    /**
     * Stays 1 while the first page is awaited. It becomes 2 once a full first page arrives and the
     * next page is requested; after that, fetched lists are only appended.
     */
    public int pageIndex = 1;

    /**
     * Set in onResume and used in onPause to report how long the page was visible.
     */
    public long visibleStartTime = 0;

    /**
     * The list handed to the adapter in createSelectPopup; each fetched page is appended to it.
     */
    public List<Video> videos = new ArrayList<>();

    public Handler handler;
    public DvrShortcutAdapter adapter;
    public PopupWindow listPopup;
    public TextView selectAllView;
    public TextView saveButton;
    public View cancelButton;

    public TextView emptyCancelButton;
    public View bottomBar;
    public ShortcutDownloader downloader;
    /**
     * True when the instruction's act is 10, which selects locking instead of saving.
     */
    public boolean lockMode;
    public DvrInstruction instruction;
    public VideoLockCounter lockCounter;
    /**
     * Cleared when Save is tapped, so dismissing the list popup at that point leaves the activity
     * running for the download or lock flow. Any other dismissal finishes the activity.
     */
    public boolean finishOnDismiss = true;
    /**
     * Each callback switches to the UI thread with runOnUiThread before it touches toasts, views
     * or popups.
     */
    public VideoDownloader.DownloadListener downloadListener = new VideoDownloader.DownloadListener() {
        @Override
        public void onDownloadFailed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(DvrShortcutDownloadActivity.this, getString(R.string.video_saved_failed));
                    // If no progress was ever shown there is no progress popup, so a failure just
                    // closes the screen.
                    if (progressView == null) {
                        closeDownloadPopup();
                        return;
                    }
                    progressView.showDownloadFailView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeDownloadPopup();
                            finish();
                        }
                    });
                }
            });
        }

        @Override
        public void onDownloadCanceled() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(DvrShortcutDownloadActivity.this, getString(R.string.trade_canceled));
                    closeDownloadPopup();
                    finish();
                }
            });
        }

        @Override
        public void onDownloadSuccess(String path) {
        }

        @Override
        public void onDownloading(int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Progress 100 is not shown here. The success view appears when
                    // DvrCloseDownPopEvent calls showProgress with 100.
                    if (progress < 100) {
                        showProgress(progress, 0, DownloadSession.getInstance().getSavePath());
                    }
                }
            });
        }
    };
    public PopupWindow downloadPopup;
    public DvrPlayingActivity.DownloadPopup progressView;

    @Override
    public void initView(Bundle savedInstanceState) {
        StatisticsManager.getInstance().onPageStart(getClass().getSimpleName());
        showLoadingDialog();
        // Timeline: a fetch at 5 s (message 1), another at 10 s (message 2), and giving up at 15 s
        // (message 3). onVideoListFetched removes all pending messages when a first-page result
        // arrives.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // 1 and 2 retry fetching the list, 3 means the retries timed out
                switch (msg.what) {
                    case 1:
                    case 2:
                        downloader.fetchVideoList(pageSize);
                        handler.sendEmptyMessageDelayed(msg.what == 2 ? 3 : 2, 5000);
                        break;
                    case 3:
                        hideLoadingDialog();
                        showToast(getString(R.string.video_loading_failed));
                        adapter.setEmptyView(R.layout.layout_quick_dvr_empty);
                        break;
                }
            }
        };
        // Starts the retry chain; the first fetch request goes out 5 s from now.
        handler.sendEmptyMessageDelayed(1, 5000);
        downloader = new ShortcutDownloader(pageSize, downloadListener);
        String data = getIntent().getStringExtra("data");
        // Built from the data extra that start puts on the intent. Its fields are reused later to
        // open the recorder home page.
        instruction = new Gson().fromJson(data, DvrInstruction.class);
        // Act 10 switches the screen from saving to the album to locking recordings;
        // lockCounter exists only in that mode.
        lockMode = instruction.getAct() == 10;
        if (lockMode) {
            // Lock results come back through markVideoLocked. The counter is unregistered in
            // onDestroy.
            lockCounter = new VideoLockCounter((fileName, status, finished) -> markVideoLocked(fileName, status, finished));
        }
        // Posting defers creating the popup until after initView returns. The popup creates the
        // adapter and button fields that appendVideos and updateButtons use when the list arrives.
        handler.post(() -> showSelectList());
    }

    public static void start(Context context, String instructionJson) {
        Intent intent = new Intent(context, DvrShortcutDownloadActivity.class);
        // NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", instructionJson);
        context.startActivity(intent);
    }

    @Override
    public void doOnBackPressed() {
        // While the list popup is showing, back does nothing; the popup's own buttons are the way
        // out.
        if (listPopup != null && listPopup.isShowing()) {
            return;
        }
        super.doOnBackPressed();
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDvrCloseDownPopEvent(DvrCloseDownPopEvent event) {
        // Pushes the progress popup to its 100 state, which switches it to the success view.
        showProgress(100, 0, DownloadSession.getInstance().getSavePath());
    }

    @Override
    public boolean isInSwipeBack() {
        return true;
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transparent;
    }

    private void showSelectList() {
        createSelectPopup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videos.clear();
        adapter = null;
        if (listPopup != null && listPopup.isShowing()) {
            listPopup.dismiss();
        }
        listPopup = null;
        if (lockCounter != null) {
            lockCounter.unregister();
        }
        // Drops pending retry and timeout messages so they cannot run after the adapter has been
        // cleared.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsManager.getInstance().onPageEnd(
                getClass().getSimpleName(), System.currentTimeMillis() - visibleStartTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        visibleStartTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toDvrPage(Video video) {
        EventTracker.track( "dvr");
        DvrHomeActivity.start(this,
                instruction.getMac(),
                instruction.getTuc(),
                instruction.getStartType(),
                instruction.isLockSupport(),
                instruction.getDefaultTab()
        );
    }
    @Override
    public void finish() {
        super.finish();
        // No animations, so the transparent activity closes without a visible transition.
        overridePendingTransition(0, 0);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoListFetched(VideoListEvent event) {
        List<Video> list = event.getVideos();
        // A second page is only appended and no further page is requested, so this screen loads at
        // most two pages.
        if (pageIndex == 2) {
            appendVideos(list);
            return;
        }
        handler.removeCallbacksAndMessages(null);
        hideLoadingDialog();
        appendVideos(list);
        // Only a full first page of 10 items triggers a request for the next page, which starts
        // after the name of the last video received.
        if (videos.size() == pageSize) {
            pageIndex ++;
            StatisticsManager.getInstance().requestVideoList(list.get(list.size() - 1).getName(), pageSize, 2);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveEvent(SaveEvent event) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveVideoToDicmFinish(SaveVideoFinishEvent event) {
        // Re-posts the finished save as a SaveEvent carrying the file name and path. onSaveEvent
        // in this class does nothing with it.
        EventBus.getDefault().post(new SaveEvent(1, event.getFileName(), event.getFilePath()));
    }
    public final void appendVideos(List<Video> list) {
        // An empty first page shows the empty layout; an empty later page only triggers the redraw
        // below.
        if (list != null && list.size() > 0) {
            videos.addAll(list);
        } else if (pageIndex == 1) {
            adapter.setEmptyView(R.layout.layout_quick_dvr_empty);
        }
        adapter.notifyDataSetChanged();
        // Selects every newly appended item (only unlocked ones in lock mode) and recounts
        // selectableCount, so new rows arrive checked.
        adapter.selectAll();
        updateButtons(adapter);

        // With no items, the select-all control and bottom bar are hidden and only the separate
        // cancel button stays visible.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            selectAllView.setVisibility(View.GONE);
            emptyCancelButton.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.VISIBLE);
        }
    }
    public void createSelectPopup() {
        View rootView = getLayoutInflater().inflate(R.layout.layout_shortcut_download_list, null);
        TextView titleView = rootView.findViewById(R.id.tv_title_dvr);
        titleView.setText(getString(lockMode ? R.string.lock_the_recording : R.string.video_download));
        // A full-screen, focusable popup that ignores outside touches, anchored at the bottom of
        // the activity's wl_dvr view.
        listPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        listPopup.setFocusable(true);
        listPopup.setClippingEnabled(false);
        listPopup.setOutsideTouchable(false);
        listPopup.showAtLocation((View) findViewById(R.id.wl_dvr), Gravity.BOTTOM, 0, 0);

        RecyclerView recyclerView = rootView.findViewById(R.id.rv_dvr);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The list height is three quarters of the screen width, for example 810 px on a screen
        // 1080 px wide.
        layoutParams.height = getResources().getDisplayMetrics().widthPixels * 3 / 4;

        adapter = new DvrShortcutAdapter(videos, lockMode);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        selectAllView = rootView.findViewById(R.id.tv_select_all);

        // Starts with the deselect label because selectAll at the end of this method checks every
        // loaded item.
        selectAllView.setText(getString(R.string.un_select_all));
        saveButton = rootView.findViewById(R.id.btn_save_album);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        emptyCancelButton = rootView.findViewById(R.id.btn_cancel_empty);
        bottomBar = rootView.findViewById(R.id.ll_btn);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener is registered on this screen's DvrShortcutAdapter, so the cast
                // holds.
                DvrShortcutAdapter shortcutAdapter = (DvrShortcutAdapter) adapter;
                Video video = shortcutAdapter.getItem(position);
                shortcutAdapter.toggleSelect(video);
                updateButtons(shortcutAdapter);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllView = null;
                saveButton = null;
                dismissListPopupAndFinish();
            }
        });
        emptyCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllView = null;
                saveButton = null;
                dismissListPopupAndFinish();
            }
        });
        rootView.findViewById(R.id.btn_save_album).setOnClickListener(new SafeClickListener() {
            @Override
            public void click(View v) {
                // Set first so that the popup dismissal that follows does not finish the activity.
                finishOnDismiss = false;
                if (lockMode) {
                    showLoadingDialog();
                    // This is the adapter's own selection list, not a copy.
                    List<String> selected = adapter.getSelectedNames();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // This runs on a worker thread. Each name is locked one after another,
                            // waiting until the lock result clears the awaiting flag.
                            lockCounter.setPendingCount(selected.size());
                            // The 30 s budget is split across the selection, so three names get 10
                            // s each. Math.max avoids dividing by zero when nothing is selected.
                            int waitBudgetMs = 30000 / Math.max(1, selected.size());
                            for (String video : selected) {
                                lockCounter.setAwaitingResult(true);
                                StatisticsManager.getInstance().lockVideo(video);
                                int waitedMs = 0;
                                while (lockCounter.isAwaitingResult()) {
                                    try {
                                        Thread.sleep(5);
                                        waitedMs += 5;
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Once the budget is exceeded, a status-0 result for this name
                                    // is fed to the counter in place of the missing reply.
                                    if (waitedMs > waitBudgetMs) lockCounter.onLockVideo(new LockVideoEvent(video, 0));
                                }
                            }
                            // Empties the adapter's selection, because selected is that same list.
                            selected.clear();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDialog();
                                    adapter.clearSelection();
                                    // A full redraw picks up the lock icons set by markVideoLocked
                                    // while the thread ran.
                                    adapter.notifyDataSetChanged();
                                    updateButtons(adapter);
                                }
                            });
                        }
                    }).start();
                    return;
                }
                // The download gets the selected names and the whole video list. The popup is
                // dismissed on the next pass of the main loop, and because finishOnDismiss is
                // false the activity stays open for the progress popup.
                downloader.download(adapter.getSelectedNames(), videos);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listPopup.dismiss();
                    }
                });
            }
        });
        rootView.findViewById(R.id.tv_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In lock mode with nothing selectable, a tap only shows a toast saying all
                // recordings are locked.
                if (!(lockMode && !adapter.hasSelectable())) {
                    if (adapter.isAllSelected()) {
                        adapter.clearSelection();
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.selectAll();
                    }
                } else {
                    showToast(getString(R.string.all_recordings_have_been_locked));
                    return;
                }
                updateButtons(adapter);
            }
        });
        rootView.findViewById(R.id.tv_watch_all).setOnClickListener(new SafeClickListener() {
            @Override
            public void click(View v) {
                saveButton = null;
                selectAllView = null;
                dismissListPopupAndFinish();
                // The empty Video is picked up by toDvrPage on this activity through EventBus.
                EventBus.getDefault().post(new Video(""));
            }
        });
        // Selects any items already loaded. The list is usually still empty here, because the
        // first fetch is delayed, and appendVideos selects each page as it arrives.
        adapter.selectAll();
        listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (finishOnDismiss) finish();
            }
        });
    }
    private void markVideoLocked(String filename, int status, boolean showTip) {
        // -1 is reported as already locked and always shown. 1 marks the first video with this
        // name as locked and redraws its row. Anything else counts as a failure. showTip silences
        // the toast only for 1 and for failure.
        if (status == -1) {
            ToastUtil.show(this, getString(R.string.video_recording_locked));
        } else if (status == 1) {
            if (showTip) ToastUtil.show(this, getString(R.string.video_recording_locked));
            for (int i = 0; i < videos.size(); i ++) {
                Video v = videos.get(i);
                if (TextUtils.equals(v.getName(), filename)) {
                    v.setLockStatus(1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } else {
            if (showTip) ToastUtil.show(this, getString(R.string.video_locking_failed));
        }
    }
    public final void dismissListPopupAndFinish() {
        if (listPopup != null && listPopup.isShowing()) listPopup.dismiss();
        finish();
    }

    public final void updateButtons(DvrShortcutAdapter adapter) {
        // In lock mode, all selected means every unlocked item is selected. If none are unlocked,
        // the label is reset to select all below.
        selectAllView.setText(getString(adapter.isAllSelected() ? R.string.un_select_all : R.string.select_all));
        boolean enable = adapter.getSelectedCount() > 0;
        // Save is tappable only when at least one item is selected, and the background and text
        // colour below follow the same rule.
        saveButton.setClickable(enable);

        if (lockMode) {
            if (!adapter.hasSelectable()) selectAllView.setText(getString(R.string.select_all));
            if (adapter.getSelectedCount() == 0) {
                saveButton.setText(getString(R.string.locking));
            } else {
                // For example, three selected items show the locking label followed by (3).
                saveButton.setText(getString(R.string.locking) + "("+ adapter.getSelectedCount() + ")");
            }
        } else {
            if (adapter.getSelectedCount() == 0) {
                saveButton.setText(getString(R.string.save_to_album));
            } else {
                saveButton.setText(getString(R.string.save_to_album) + "("+ adapter.getSelectedCount() + ")");
            }
        }
        saveButton.setBackgroundResource(enable ? R.drawable.btn_not_supporting_video_go : R.drawable.btn_dvr_quick_disable);
        saveButton.setTextColor(ContextCompat.getColor(getContext(), enable ? R.color.white : R.color.gray));
    }
    public void closeDownloadPopup() {
        if (downloadPopup != null) {
            downloadPopup.dismiss();
            downloadPopup = null;
        }

        if (progressView != null) {
            progressView.release();
            progressView = null;
        }
        // Always finishes the activity, so closing the progress popup also closes the screen.
        finish();
    }
    public final void showProgress(int progress, int count, String path) {
        // Shows nothing unless the downloader reports itself busy, so progress events that arrive
        // after a download has ended are ignored.
        if (!VideoDownloader.createInstance().isBusy()) {
            LogWrapper.e("注意", "不能弹出");
            return;
        }
        // The first call builds and shows the popup; later calls only update it.
        if (downloadPopup == null) {
            progressView = new DvrPlayingActivity.DownloadPopup(this);
            progressView.updateProgress(progress, count, path);
            downloadPopup = new PopupWindow(progressView.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            downloadPopup.setFocusable(true);
            downloadPopup.setClippingEnabled(false);
            downloadPopup.showAtLocation(progressView.getRootView(), Gravity.NO_GRAVITY, 0, 0);
            // Any dismissal of the progress popup cancels and clears the download session before
            // closing the screen.
            downloadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    DownloadSession.getInstance().cancel();
                    DownloadSession.getInstance().clear();
                    closeDownloadPopup();
                }
            });
        } else {
            LogWrapper.e("下载进度", progress + "");
            progressView.updateProgress(progress, count, path);
            // At 100 the popup switches to the success view, whose button closes the popup and the
            // screen.
            if (progress==100){
                progressView.showDownloadSuccessView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDownloadPopup();
                        finish();
                    }
                });
            }
        }
    }

}
