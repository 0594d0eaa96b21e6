/*
 * Plays one IPlayerItem, received as the serializable extra "player_item", in a player that can
 * switch between full screen and a 16:9 portrait layout. The static starters check storage
 * permission and, when it is missing, show a dialog that requests it. Once permission is in place
 * they launch the screen with transitions turned off. initView wires the player, starts playback
 * only after storage permission is granted, and records the player's first non-zero height so that
 * a return to portrait can restore it. Theme videos switch to full screen on their own once the
 * video size is known.
 */
package com.cytefen.thinkride.ft.theme.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.IPlayerItem;
import com.lorrilin.data.entity.PlayerItem;
import com.lorrilin.videoplayer.base.BaseSQVideoController;
import com.lorrilin.videoplayer.controller.DefaultVideoController;
import com.lorrilin.videoplayer.listener.OnExitListener;
import com.lorrilin.videoplayer.listener.OnFunctionListener;
import com.lorrilin.videoplayer.view.SQVideoPlayer;
import com.cytefen.thinkride.R;

import java.util.List;

import unnamed.DialogHelper2;
import unnamed.OrientationMode;
import unnamed.PermissionCallback2;
import unnamed.PermissionGrantChecker;
import unnamed.PermissionManager;

public class PlayerActivity extends BaseProActivity {

  public SQVideoPlayer playerView;
  public IPlayerItem playerItem;
  /**
   * Captured once by the global layout listener; it stays 0 if portrait is restored before the
   * first layout.
   */
  public int playerHeight;
  /**
   * Stays 0 until onVideoMode runs, then becomes 1 for video wider than tall and 2 otherwise,
   * including square video.
   */
  @OrientationMode
  public int videoOrientation = 0;
  /**
   * isFullScreen tracks the current layout, while fullScreen only records that the automatic
   * switch for theme videos has already happened, so it runs once.
   */
  public boolean isFullScreen = false;
  public boolean fullScreen, isThemeVideo;

  @Override
  public IBasePresenter setPresenter() {
    return null;
  }

  @Override
  public void doOnBackPressed() {
    // The activity closes only when the player agrees to give up the back press.
    if (playerView.isBackPressed()) {
      super.doOnBackPressed();
    }
  }

  @Override
  public void finish() {
    super.finish();
    // 关闭过渡动画
    overridePendingTransition(0, 0);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_player;
  }

  @Override
  public void onClick(View view) {

  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // Requires the extra: without it the getVideoTitle call fails.
    playerItem = (IPlayerItem) getIntent().getSerializableExtra("player_item");
    setTitle(playerItem.getVideoTitle());
    // initPlayer must run first, because playVideo returns early while playerView is null.
    initPlayer();
    playVideo();
    playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (playerView.getHeight() > 0) {
          playerHeight = playerView.getHeight();
          // The listener removes itself after the first non-zero height, so later layout changes
          // do not overwrite the saved value.
          playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      }
    });
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only a return to portrait restores the saved height; landscape keeps the MATCH_PARENT params
    // set by applyFullScreen.
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      // 竖屏 恢复高度
      if (playerView != null) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.height = playerHeight;
        playerView.setLayoutParams(layoutParams);
      }
    }
  }

  @Override
  public void onDestroy() {
    if (playerView != null) {
      playerView.onDestroy();
      // Cleared after destroy so the null checks in the other lifecycle methods skip the player.
      playerView = null;
    }
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (playerView != null) {
      playerView.onResume();
    }
  }

  @Override
  public void onStop() {
    if (playerView != null) {
      playerView.onStop();
    }
    super.onStop();
  }

  public final void playVideo() {
    if (playerView == null) return;
    LogWrapper.e("PlayerActivity", "播放地址--->>> " + playerItem.getVideoUrl());
    // Playback starts only if every storage permission is granted; otherwise nothing plays.
    PermissionManager.requestStoragePermissions(this, new PermissionCallback2() {
      @Override
      public void onGranted(List<String> permissions, boolean allGranted) {
        if (allGranted) {
          playerView.startPlayVideo(playerItem.getVideoUrl(), playerItem.getVideoTitle());
        }
      }
    });
  }

  public static void startPlayer(Activity activity, IPlayerItem videoItem, boolean themeVideo) {
    Intent intent = new Intent(activity, PlayerActivity.class);
    // initView reads "player_item" back, and initPlayer reads "player_theme_video".
    intent.putExtra("player_item", videoItem);
    intent.putExtra("player_theme_video", themeVideo);
    activity.startActivity(intent);
    // 去除过度动画
    activity.overridePendingTransition(0, 0);
  }

  public static void startPlayerWithPermission(Activity activity, PlayerItem playerItem, boolean themeVideo) {
    String[] checkPermissions = PermissionManager.getStoragePermissions(activity);
    boolean hasPermission = PermissionGrantChecker.isGranted(activity, checkPermissions);
    // If permission is missing, the request is made only from the dialog's click, and
    // PermissionGrantListener launches the player once everything is granted.
    if (!hasPermission) {
      DialogHelper2.showOpenStorageDialog(activity, activity.getString(R.string.permission_play_video_tip),
          (view) -> PermissionManager.requestStoragePermissions(activity, new PermissionGrantListener(activity, playerItem, themeVideo)));
    } else {
      startPlayer(activity, playerItem, themeVideo);
    }
  }

  public static void startPlayerDefault(Activity activity, PlayerItem playerItem) {
    // Launches as an ordinary video, not a theme video.
    startPlayerWithPermission(activity,playerItem, false);
  }

  public final void initPlayer() {
    playerView = findViewById(R.id.video_player);
    playerView.setExitListener(new OnExitListener() {
      @Override
      public void onExitListener() {
        doOnBackPressed();
      }
    });
    // Read before the listener is set, because onVideoMode depends on this flag.
    isThemeVideo = getExtraBoolean("player_theme_video");
    playerView.setFunctionListener(new OnFunctionListener() {
      @Override
      public void onStartFullScreen(BaseSQVideoController controller, boolean fullScreen) {
        isFullScreen = fullScreen;
        if (controller instanceof DefaultVideoController) {
          DefaultVideoController videoController = (DefaultVideoController) controller;
          if (fullScreen) {
            // Full screen passes 1 and normal layout passes 0 for both the controller's
            // orientation and its state.
            videoController.setScreenOrientation(1);
            videoController.changeControllerState(1, false);
          } else {
            videoController.setScreenOrientation(0);
            videoController.changeControllerState(0, false);
          }
        }
        LogWrapper.e("PlayerActivity", "当前方向=====>>>" + isFullScreen + " - " + fullScreen + " - " + controller);
        applyFullScreen(isFullScreen);
      }

      @Override
      public void onVideoMode(BaseSQVideoController controller, int videoWidth, int videoHeight) {
        // For example, 1920x1080 gives 1 and 1080x1920 gives 2.
        if (videoWidth > videoHeight) {
          videoOrientation = 1;
        } else {
          videoOrientation = 2;
        }
        LogWrapper.e("PlayerActivity", "视频模式::" + videoOrientation);
        if (!fullScreen && isThemeVideo) {
          // 默认全屏
          fullScreen = true;
          // Calls the listener directly, so the automatic switch follows the same path as a user
          // toggle.
          playerView.getFunctionListener().onStartFullScreen(playerView.getVideoController(), true);
        }
      }
    });
    if (isThemeVideo) {
      try {
        // Theme videos get a back button that finishes the activity directly; any exception while
        // wiring it is ignored.
        playerView.findViewById(R.id.video_btn_back).setOnClickListener(view -> onBackClick(view));
      } catch (Exception ignored) {}
      isFullScreen = true;
    }
  }

  public final void applyFullScreen(boolean isFullScreen) {
    LogWrapper.e("PlayerActivity", "全屏模式=======>>> " + isFullScreen);
    if (isFullScreen) {
      // 全屏 窄条消失
      setTopBarVisibility(View.GONE);
      // 设置全屏
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // 设置高度
      ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      playerView.setLayoutParams(layoutParams);
      // 横屏
      if (videoOrientation == 1) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    } else {
      setTopBarVisibility(View.VISIBLE);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // 设置竖屏全屏宽高比
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      // The height follows a 16:9 ratio of the screen width, using integer division: a width of
      // 1080 gives 9720 / 16 = 607.
      layoutParams.height = displayMetrics.widthPixels * 9 / 16;
      playerView.setLayoutParams(layoutParams);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  private void onBackClick(View view) {
    finish();
  }
}
