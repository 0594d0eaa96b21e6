package com.cytefen.thinkride.ft.dvr.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoToVideoWrapper;
import com.cytefen.thinkride.ft.dvr.home.fragment.LocalFragment;
import com.cytefen.thinkride.ft.dvr.home.fragment.PictureFragment;
import com.cytefen.thinkride.ft.dvr.home.fragment.VideoFragment;
import com.cytefen.thinkride.ft.dvr.playing.DvrPlayingActivity;
import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.DvrResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ImageLoader;
import unnamed.ImageViewerBuilder;
import unnamed.OpenPhotoEvent;
import unnamed.OpenVideoEvent;
import unnamed.OtaChannel;
import unnamed.PhotoListEvent;
import unnamed.StatisticsManager;
import unnamed.VideoListEvent;
import unnamed.WifiSwitchEvent;

/**
 * The dash-cam's home page: opened with the device, the way it was started, whether locking is
 * supported and the tab to show first (0 the dash-cam's videos, 1 its pictures, 2 the videos on the
 * phone). Its picture and video tabs ask it whether the dash-cam is reached (linked to its port);
 * the lists the dash-cam sends go to them, and a video tapped in a list opens the player.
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
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public VideoFragment videoFragment;
    public PictureFragment pictureFragment;
    public LocalFragment localFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dvr_home);
        // The search dialog hides the locked filter when the dash-cam cannot lock.
        videoFragment = VideoFragment.newInstance(!getIntent().getBooleanExtra(EXTRA_LOCK_SUPPORT, false));
        pictureFragment = PictureFragment.newInstance(false);
        localFragment = LocalFragment.newInstance(false);
        findViewById(R.id.dvr_tab_video).setOnClickListener(v -> showTab(0));
        findViewById(R.id.dvr_tab_picture).setOnClickListener(v -> showTab(1));
        findViewById(R.id.dvr_tab_local).setOnClickListener(v -> showTab(2));
        EventBus.getDefault().register(this);
        showTab(getIntent().getIntExtra(EXTRA_DEFAULT_TAB, 0));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showTab(int tab) {
        Fragment fragment = tab == 1 ? pictureFragment : tab == 2 ? localFragment : videoFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.dvr_home_container, fragment).commitNow();
    }

    public boolean isDvrConnected() {
        return StatisticsManager.getInstance().msgCenter != null
                && StatisticsManager.getInstance().msgCenter.binder.isPortConnected(OtaChannel.PORT_DVR);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoList(VideoListEvent event) {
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
}
