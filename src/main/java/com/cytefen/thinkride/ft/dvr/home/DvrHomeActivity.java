/*
 * Builds the three tab fragments once and swaps them into one container. It sits between them on
 * the EventBus: list, open, delete and connection events go to the matching fragment, and
 * selection events drive one shared edit bar. currentTab records which fragment is showing and
 * decides which fragment the edit-bar buttons address. The bar's visibility doubles as the
 * select-mode flag that showTab checks before switching. Subscriptions run on the main thread and
 * last from onCreate to onDestroy.
 */
package com.cytefen.thinkride.ft.dvr.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoToVideoWrapper;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;
import com.cytefen.thinkride.ft.dvr.home.fragment.LocalFragment;
import com.cytefen.thinkride.ft.dvr.home.fragment.PictureFragment;
import com.cytefen.thinkride.ft.dvr.home.fragment.VideoFragment;
import com.cytefen.thinkride.ft.dvr.playing.DvrPlayingActivity;
import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.DvrResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashSet;
import java.util.List;

import unnamed.ClearPicturesEvent;
import unnamed.DvrConnectionEvent;
import unnamed.ExitEditEvent;
import unnamed.FileStateEvent;
import unnamed.FlagHolder;
import unnamed.ImageLoader;
import unnamed.ImageViewerBuilder;
import unnamed.OpenPhotoEvent;
import unnamed.OpenVideoEvent;
import unnamed.OtaChannel;
import unnamed.PhotoListEvent;
import unnamed.SelectionStateEvent;
import unnamed.StatisticsManager;
import unnamed.TopBarEvent;
import unnamed.VideoDeletedEvent;
import unnamed.VideoDownloader;
import unnamed.VideoListEvent;
import unnamed.WifiSwitchEvent;

/**
 * The dash-cam's home page: opened with the device, the way it was started, whether locking is
 * supported and the tab to show first (0 the dash-cam's videos, 1 its pictures, 2 the videos on the
 * phone). Its picture and video tabs ask it whether the dash-cam is reached (linked to its port);
 * the lists the dash-cam sends go to them, and a video tapped in a list opens the player. While a
 * tab is in select mode, the edit bar selects all, downloads, unlocks or deletes its selection.
 */
public class DvrHomeActivity extends AppCompatActivity {

    public static final String EXTRA_MAC = "mac";
    public static final String EXTRA_TUC = "tuc";
    public static final String EXTRA_START_TYPE = "startType";
    public static final String EXTRA_LOCK_SUPPORT = "lockSupport";
    public static final String EXTRA_DEFAULT_TAB = "defaultTab";

    public static void start(Context context, String mac, String tuc, int startType, boolean lockSupport, int defaultTab) {
        Intent intent = new Intent(context, DvrHomeActivity.class);
        intent.putExtra(EXTRA_MAC, mac);
        intent.putExtra(EXTRA_TUC, tuc);
        intent.putExtra(EXTRA_START_TYPE, startType);
        intent.putExtra(EXTRA_LOCK_SUPPORT, lockSupport);
        intent.putExtra(EXTRA_DEFAULT_TAB, defaultTab);
        // Starting an activity from a context that is not an activity, such as a service or the
        // application, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public VideoFragment videoFragment;
    public PictureFragment pictureFragment;
    public LocalFragment localFragment;
    /**
     * 0 video, 1 picture, 2 phone. showTab sets it before swapping the fragment in, and every
     * edit-bar action reads it.
     */
    public int currentTab;
    /**
     * Shared by all three tabs. Its visibility is taken to mean that the current tab is in select
     * mode.
     */
    public View editBar;
    public TextView selectAllButton;
    public View downloadButton;
    public View unlockButton;
    public View deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dvr_home);
        // the downloader that the tabs and the player save the dash-cam's files with
        VideoDownloader.createInstance();
        // The search dialog hides the locked filter when the dash-cam cannot lock.
        videoFragment = VideoFragment.newInstance(!getIntent().getBooleanExtra(EXTRA_LOCK_SUPPORT, false));
        // The fragments are created once and reused on every switch. The picture and phone tabs
        // are given false.
        pictureFragment = PictureFragment.newInstance(false);
        localFragment = LocalFragment.newInstance(false);
        findViewById(R.id.dvr_tab_video).setOnClickListener(v -> showTab(0));
        findViewById(R.id.dvr_tab_picture).setOnClickListener(v -> showTab(1));
        findViewById(R.id.dvr_tab_local).setOnClickListener(v -> showTab(2));
        editBar = findViewById(R.id.dvr_edit_bar);
        selectAllButton = findViewById(R.id.dvr_edit_select_all);
        downloadButton = findViewById(R.id.dvr_edit_download);
        unlockButton = findViewById(R.id.dvr_edit_unlock);
        deleteButton = findViewById(R.id.dvr_edit_delete);
        selectAllButton.setOnClickListener(v -> selectAll());
        downloadButton.setOnClickListener(v -> downloadSelection());
        // Unlock applies only to the video tab, the only tab where showEditBar shows it.
        unlockButton.setOnClickListener(v -> videoFragment.showUnlockDialog());
        deleteButton.setOnClickListener(v -> deleteSelection());
        // Registered before the first tab is shown, so any events posted while it attaches reach
        // this page.
        EventBus.getDefault().register(this);
        showTab(getIntent().getIntExtra(EXTRA_DEFAULT_TAB, 0));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showTab(int tab) {
        // a tab left in select mode ends it first
        if (editBar.getVisibility() == View.VISIBLE) {
            if (currentTab == 0) {
                videoFragment.exitEditMode();
            } else if (currentTab == 1) {
                pictureFragment.clearSelection();
            } else {
                leaveLocalSelectMode();
            }
        }
        currentTab = tab;
        // Any value other than 1 or 2 shows the video tab, while currentTab keeps the value given.
        // Example: a default tab of 5 shows videos with currentTab 5, so the edit-bar actions take
        // their phone-tab branches.
        Fragment fragment = tab == 1 ? pictureFragment : tab == 2 ? localFragment : videoFragment;
        // commitNow swaps synchronously, so the fragment is attached when showTab returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.dvr_home_container, fragment).commitNow();
    }

    public boolean isDvrConnected() {
        // msgCenter may be null, which counts as not connected.
        return StatisticsManager.getInstance().msgCenter != null
                && StatisticsManager.getInstance().msgCenter.binder.isPortConnected(OtaChannel.PORT_DVR);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoList(VideoListEvent event) {
        // The list is dropped while the video tab has no adapter. The same list builder is used,
        // with 1 for videos and 2 for photos.
        if (videoFragment.adapter != null && event.getVideos() != null) {
            videoFragment.appendVideos(VideoToVideoWrapper.getInstance().transform2OneDayAllBean(event.getVideos(), 1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoList(PhotoListEvent event) {
        if (pictureFragment.adapter != null) {
            pictureFragment.addPictures(VideoToVideoWrapper.getInstance().transform2OneDayAllBean(event.getPhotos(), 2));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenVideo(OpenVideoEvent event) {
        DvrPlayingActivity.startPlayerWithPermission(this, null, event.getName(), event.isLocal(), event.isLock(), false);
    }

    /** A tapped dash-cam photo opens in the picture viewer, as PhotoListActivity opens its photos. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenPhoto(OpenPhotoEvent event) {
        ImageViewerBuilder.from(java.util.Collections.singletonList(event.getItem().getShowImg()))
                .setFlag(false)
                .setImageLoader(new ImageLoader())
                .setThemeRes(R.style.ImageViewerTheme)
                .setMode(1)
                .show(this, null);
    }

    /**
     * The user asked a tab to join the dash-cam's Wi-Fi: the app process (DvrWrapper code 1) opens
     * the connecting page for this device's network.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiSwitch(WifiSwitchEvent event) {
        DvrResponse response = new DvrResponse(1);
        response.setExtra(getIntent().getStringExtra(EXTRA_MAC));
        StatisticsManager.getInstance().handleResponse(response);
    }

    /**
     * The dash-cam's download port linked or dropped: the tab shown shows or hides its connect
     * prompt; one that was prompting asks for its list once linked (one opened while linked has
     * asked already).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDvrConnection(DvrConnectionEvent event) {
        if (videoFragment.isAdded()) {
            // The prompt's visibility is read before setMenuVisible changes it. Example: prompt
            // shown and link up leads to the prompt being hidden and a list request; prompt
            // already hidden and link up requests nothing.
            boolean prompting = videoFragment.mConnectWifiLayout.getVisibility() == View.VISIBLE;
            videoFragment.setMenuVisible(!event.isConnected());
            if (event.isConnected() && prompting) {
                videoFragment.requestVideoList(null);
            }
        }
        if (pictureFragment.isAdded()) {
            boolean prompting = pictureFragment.connectWifiLayout.getVisibility() == View.VISIBLE;
            pictureFragment.setWifiTipVisible(!event.isConnected());
            if (event.isConnected() && prompting) {
                // The adapter is emptied before the new request.
                pictureFragment.clearAdapterData();
                pictureFragment.requestList(null);
            }
        }
    }

    /** A tab entered or left select mode (scope 1 videos, 2 pictures; posted before it flips), or its selection changed (4, 5). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectionState(SelectionStateEvent event) {
        if (event.getScope() == 1 || event.getScope() == 2) {
            // The event comes before the tab flips its flag, hence the negation. Example: the
            // video tab entering select mode posts scope 1 while isEdit is still false, which
            // gives true and shows the bar.
            showEditBar(event.getScope() == 1 ? !videoFragment.isEdit : !pictureFragment.isChoosing);
        } else {
            // Scopes 4 and 5, and any other value, only enable the buttons from the selection's
            // flags.
            downloadButton.setEnabled(event.hasUndownloaded());
            unlockButton.setEnabled(event.hasLocked());
            deleteButton.setEnabled(event.hasSelected());
        }
    }

    /** The phone's video tab: type 3 it enters or leaves select mode (posted before it flips), 6 the select-all title. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopBar(TopBarEvent event) {
        if (event.getType() == 3) {
            // Negated for the same reason as the scope 1 and 2 events: the flag has not flipped
            // yet.
            showEditBar(!localFragment.isChoosing);
        } else if (event.getType() == 6) {
            selectAllButton.setText(event.getTitle());
        }
    }

    /** Whether a video on the phone is selected. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalSelection(FlagHolder event) {
        // Only delete reacts, since download is hidden on the phone tab.
        deleteButton.setEnabled(event.getFlag());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitEdit(ExitEditEvent event) {
        // The tab's own state is reset before the shared bar is hidden.
        videoFragment.resetEditMode();
        editBar.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearPictures(ClearPicturesEvent event) {
        // As with videos, the picture tab resets first and then the bar hides.
        pictureFragment.resetChooseState();
        editBar.setVisibility(View.GONE);
    }

    /**
     * A delete ended: code 0 the dash-cam's answer (result 1 deleted), whose row leaves the video
     * list; otherwise the phone's videos were deleted, and the phone's tab reloads them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDeleted(VideoDeletedEvent event) {
        if (event.getCode() != 0) {
            leaveLocalSelectMode();
        } else if (videoFragment.isAdded() && videoFragment.loadingCount > 0) {
            if (event.getResult() == 1) {
                // The deleted name is fed through the tab's own file-state handler.
                videoFragment.onFileState(new FileStateEvent(event.getFileName(), 0, -5));
            }
            videoFragment.onLoadingDone();
        }
    }

    private void leaveLocalSelectMode() {
        // Reloading and resetting the title before hiding the bar return the phone tab to its
        // normal list.
        localFragment.reloadVideos();
        localFragment.resetChooseText();
        editBar.setVisibility(View.GONE);
    }

    public void showEditBar(boolean visible) {
        editBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Each entry and exit resets the title and disables all actions; the selection events
        // enable them once something is picked.
        selectAllButton.setText(R.string.select_all);
        // Unlock shows on the video tab only. Download is hidden on the phone tab, whose videos
        // are already on the phone.
        unlockButton.setVisibility(currentTab == 0 ? View.VISIBLE : View.GONE);
        downloadButton.setVisibility(currentTab == 2 ? View.GONE : View.VISIBLE);
        downloadButton.setEnabled(false);
        unlockButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }

    public void selectAll() {
        boolean all;
        if (currentTab == 0) {
            // After the toggle, the selection set is rebuilt from the rows, so it matches exactly
            // what the toggle marked.
            videoFragment.toggleAllSelected();
            collectSelected(videoFragment.adapter.getData(), videoFragment.getSelectedSet());
            videoFragment.updateSelectionState();
            // all decides the title below: true shows un-select-all.
            all = !videoFragment.allSelected;
        } else if (currentTab == 1) {
            pictureFragment.toggleSelectAll();
            collectSelected(pictureFragment.adapter.getData(), pictureFragment.selectedSet);
            downloadButton.setEnabled(pictureFragment.hasUndownloadedSelected());
            deleteButton.setEnabled(!pictureFragment.selectedSet.isEmpty());
            all = !pictureFragment.allSelected;
        } else {
            // The phone tab returns the flag itself. Delete is enabled only when that flag is true
            // and the list is not empty.
            all = localFragment.selectAll(localFragment.isAllSelected());
            deleteButton.setEnabled(all && !localFragment.videoList.isEmpty());
        }
        selectAllButton.setText(all ? R.string.un_select_all : R.string.select_all);
    }

    /** The rows a select-all marked become the tab's selection (date headers left out). */
    private static void collectSelected(List<VideoWrapperBean> rows, HashSet<VideoWrapperBean> selection) {
        // Cleared first, so rows that a toggle unmarked do not stay selected.
        selection.clear();
        for (VideoWrapperBean row : rows) {
            if (row.getType() != 1 && row.isSelect()) {
                selection.add(row);
            }
        }
    }

    public void downloadSelection() {
        // Nothing happens when the tab has nothing undownloaded, and the phone tab has no download
        // branch.
        if (currentTab == 0 && videoFragment.hasUndownloaded()) {
            videoFragment.downloadSelected();
        } else if (currentTab == 1 && pictureFragment.hasUndownloadedSelected()) {
            pictureFragment.startDownloadQueue();
        }
    }

    public void deleteSelection() {
        if (currentTab == 0) {
            // Dash-cam deletions go through each tab's dialog; the phone tab calls deleteSelected
            // directly.
            videoFragment.showDeleteDialog();
        } else if (currentTab == 1) {
            pictureFragment.showDeleteDialog();
        } else {
            localFragment.deleteSelected();
        }
    }
}
