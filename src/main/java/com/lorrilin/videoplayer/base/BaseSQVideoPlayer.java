/*
 * Abstract FrameLayout that hosts a video surface and three replaceable overlay views (playback
 * controls, cover, gesture) and forwards its playback commands and queries to the shared
 * VideoPlayerManager instance. The constructor reads XML attributes, inflates the subclass layout,
 * fills the overlay containers it finds by id, and routes touches on the event view through a
 * GestureDetector to the gesture controller. Player callbacks for position, runtime and state
 * arrive here and go to the controllers, with state changes posted to the UI thread. Full screen
 * is a second instance of the same subclass, built by reflection and added to the activity's decor
 * view. The manager records the normal player, the full-screen player and the current one, and
 * attachSurfaceView moves the single texture view between them.
 */
package com.lorrilin.videoplayer.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lorrilin.videoplayer.R;
import com.lorrilin.videoplayer.controller.DefaultCoverController;
import com.lorrilin.videoplayer.controller.DefaultGestureController;
import com.lorrilin.videoplayer.controller.DefaultVideoController;
import com.lorrilin.videoplayer.listener.MediaPlayerListener;
import com.lorrilin.videoplayer.listener.OnExitListener;
import com.lorrilin.videoplayer.listener.OnFunctionListener;
import com.lorrilin.videoplayer.listener.OnScreenGestureListener;
import com.lorrilin.videoplayer.listener.OnScreenTouchListener;
import com.lorrilin.videoplayer.listener.OnStartListener;
import com.lorrilin.videoplayer.listener.VideoPlayerCompleteListener;
import com.lorrilin.videoplayer.listener.VideoPlayerListener;
import com.lorrilin.videoplayer.listener.VideoShotListener;
import com.lorrilin.videoplayer.utils.LogUtils;
import com.lorrilin.videoplayer.utils.Utils;
import com.lorrilin.videoplayer.view.VideoTextureView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import unnamed.VideoPlayerManager;

/**
 * 视频播放器基类，videoController、GestureController、CoverController 的类型由泛型指定
 */
public abstract class BaseSQVideoPlayer<V extends BaseSQVideoController, C extends BaseSQCoverController, G extends BaseSQGestureController> extends FrameLayout implements VideoPlayerListener, MediaPlayerListener {
    /**
     * Playback-control overlay. setVideoController replaces it and calls onDestroy on the old one;
     * it stays null when neither a controller nor auto creation was given.
     */
    public V videoController;
    /**
     * Cover overlay. onVideoPlayerState shows or hides it, and its start listener calls
     * startPlayVideo on this player.
     */
    public C coverController;
    /**
     * Gesture overlay. setVideoGestureController falls back to DefaultGestureController, so it is
     * set whenever the layout has a gesture container.
     */
    public G gestureController;
    /**
     * When set, full-screen requests and video-mode events go here instead of the built-in
     * startFullScreen/exitFullScreen toggle.
     */
    public OnFunctionListener functionListener;
    /**
     * Detector for the full-screen window's event view. It is created on the normal player in
     * startFullScreen and cleared in exitFullScreen.
     */
    public GestureDetector screenGestureDetector;
    /**
     * Detector for this player's own event view, built in the constructor from the controllers
     * present at that moment.
     */
    public GestureDetector gestureDetector;
    //播放盒子
    public FrameLayout surfaceContainer;
    /**
     * Touch surface found by id in the inflated layout; its touch listener feeds a GestureDetector
     * and the gesture controller.
     */
    public FrameLayout eventView;

    /**
     * Called from this class's constructor, before any subclass field initializers have run, so it
     * must not depend on subclass fields. The returned layout must contain the surface and event
     * FrameLayouts, which the constructor uses without null checks; the three overlay containers
     * are optional.
     */
    public abstract int getLayoutID();

    /**
     * Passed to VideoPlayerManager.startPlay. startPlayVideo shows a toast and does nothing else
     * when this is null or empty.
     */
    public String url;
    public String title;
    /**
     * Only 0 and 1 are branched on: startFullScreen sets 1 together with sensor landscape, and
     * exitFullScreen sets 0 with portrait. The constructor first reads it from the
     * video_screen_orientation attribute.
     */
    public int screenOrientation = 0;

    public C getCoverController() {
        return coverController;
    }

    public G getGestureController() {
        return gestureController;
    }

    /**
     * The title reaches the controller only if one is installed now. startFullScreen calls this
     * after setVideoController so that the new window's controller receives it. Playback is not
     * started here.
     */
    public void setDataSource(String url, String title) {
        if (videoController != null) {
            videoController.setTitle(title);
        }
        this.url = url;
        this.title = title;
    }

    /**
     * Defaults to true and is overridden by the video_show_screen attribute. It is handed to an
     * auto-created DefaultVideoController and checked in onVideoPlayerState before leaving full
     * screen.
     */
    public boolean showFullScreen = true;

    /**
     * This public (Context) constructor is the one startFullScreen finds with getConstructor, so
     * subclasses used in full screen need a public constructor with this exact signature.
     */
    public BaseSQVideoPlayer(Context context) {
        this(context, null);
    }

    public BaseSQVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. Attributes are read first so the auto flags and showFullScreen are
     * known. The layout is inflated before the overlay setters, because those setters find their
     * containers with findViewById. The detectors are built last, because they are given the
     * controller objects that exist at that point.
     */
    public BaseSQVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attrs (for example through the one-argument constructor) both flags stay false,
        // so no video or cover controller is created; only the gesture controller gets a default.
        boolean autoSetVideoController = false;
        boolean autoSetCoverController = false;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseVideoPlayer);
            autoSetVideoController = typedArray.getBoolean(R.styleable.BaseVideoPlayer_video_autoSetVideoController, false);
            autoSetCoverController = typedArray.getBoolean(R.styleable.BaseVideoPlayer_video_autoSetCoverController, false);
            showFullScreen = typedArray.getBoolean(R.styleable.BaseVideoPlayer_video_show_screen, true);
            screenOrientation = typedArray.getInt(R.styleable.BaseVideoPlayer_video_screen_orientation, 0);
            // The TypedArray is recycled once all four values are read; it must not be used after
            // this.
            typedArray.recycle();
        }
        // Inflating with this view as root attaches the layout's children directly to the player.
        View.inflate(context, getLayoutID(), this);
        setVideoController(null, autoSetVideoController);
        setVideoCoverController(null, autoSetCoverController);
        setVideoGestureController(null);

        surfaceContainer = (FrameLayout) findViewById(R.id.video_player_surface_view);
        eventView = (FrameLayout) findViewById(R.id.video_player_event_view);
        // The listeners receive the controller objects, not this player. A controller installed
        // later through a setter is therefore not seen by this detector; startFullScreen builds a
        // new one for the window for that reason.
        gestureDetector = new GestureDetector(getContext(), new OnScreenGestureListener(getVideoController(), getGestureController()));
        eventView.setOnTouchListener(new OnScreenTouchListener(getGestureController(), gestureDetector));
        // An orientation attribute of 1 starts the player in horizontal mode. The controller is
        // told startHorizontal, display type 4 is set on the manager, and the value is pushed to
        // the controller through setScreenOrientation.
        if (screenOrientation == 1) {
            videoController.startHorizontal();
            setVideoDisplayType(4);
            setScreenOrientation(screenOrientation);
        }
    }

    /**
     * Swaps the playback-control overlay. The current one is detached and destroyed, then
     * controller is installed; if controller is null and auto is true, a new
     * DefaultVideoController is installed instead; otherwise none is installed. Nothing happens if
     * the layout lacks video_player_controller. Passing the controller already held would destroy
     * it before reinstalling it, which is why exitFullScreen clears the field first.
     */
    public void setVideoController(V controller, boolean auto) {
        LogUtils.e("BaseVideoPlayer", "SCRREN_ORIENTATION = " + getScreenOrientation());
        FrameLayout videoPlayerControllerLayout = (FrameLayout) findViewById(R.id.video_player_controller);
        if (videoPlayerControllerLayout != null) {
            // Detaches the old controller from wherever it sits, which may be another player's
            // container, before this container is emptied.
            removeGroupView(videoController);
            if (videoPlayerControllerLayout.getChildCount() > 0) {
                videoPlayerControllerLayout.removeAllViews();
            }
            // onDestroy runs on whatever object the field holds, so a controller shared with
            // another player must be removed from this field before calling here.
            if (videoController != null) {
                videoController.onDestroy();
                videoController = null;
            }
            if (controller != null) {
                videoController = controller;
            } else if (auto) {
                // The cast is unchecked because of erasure. A subclass whose V is not compatible
                // with DefaultVideoController should pass its own controller rather than rely on
                // auto.
                videoController = (V) new DefaultVideoController(getContext());
                videoController.setShowFullScreen(showFullScreen);
            }
            if (videoController != null) {
                // Listeners are bound again on every install, so a controller moved between
                // players reports to the player that holds it now. getExitListener is read when
                // the event fires, so a later setExitListener still applies.
                videoController.setOnExitListener(new OnExitListener() {
                    @Override
                    public void onExitListener() {
                        if (getExitListener() != null) {
                            getExitListener().onExitListener();
                        }
                    }
                });
                videoController.setOnFunctionListener(new OnFunctionListener() {
                    @Override
                    public void onStartFullScreen(BaseSQVideoController controller, boolean fullScreen) {
                        if (functionListener != null) {
                            functionListener.onStartFullScreen(controller, fullScreen);
                        } else {
                            // The controller that raised the event is the one reused. In full
                            // screen these listeners belong to the window, whose orientation was
                            // set to 1 in startFullScreen, so a second request there takes the
                            // exitFullScreen branch.
                            if (getScreenOrientation() == 0) {
                                //进入全屏时，创建一个新窗口
                                startFullScreen((V) controller);
                            } else {
                                //返回小屏
                                exitFullScreen();
                            }
                        }
                    }

                    @Override
                    public void onVideoMode(BaseSQVideoController controller, int videoWidth, int videoHeight) {
                        // Video-mode events from the controller are only forwarded; there is no
                        // default handling.
                        if (functionListener != null) {
                            functionListener.onVideoMode(controller, videoWidth, videoHeight);
                        }
                    }
                });
                // A controller reused from the normal screen player is detached from its old
                // parent here, since a View can have only one parent.
                removeGroupView(videoController);
                // Added only if removeGroupView actually left it without a parent.
                if (videoController.getParent() == null) {
                    videoPlayerControllerLayout.addView(videoController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
            }
        }
    }

    /**
     * Same replace pattern as setVideoController, without the reparenting step. The cover's start
     * listener plays the video in this player. Nothing happens if the layout has no
     * video_player_cover_controller.
     */
    public void setVideoCoverController(C controller, boolean auto) {
        FrameLayout videoPlayerCoverControllerLayout = (FrameLayout) findViewById(R.id.video_player_cover_controller);
        if (videoPlayerCoverControllerLayout != null) {
            removeGroupView(coverController);
            if (videoPlayerCoverControllerLayout.getChildCount() > 0) {
                videoPlayerCoverControllerLayout.removeAllViews();
            }
            if (coverController != null) {
                coverController.onDestroy();
                coverController = null;
            }
            if (controller != null) {
                coverController = controller;
            } else if (auto) {
                coverController = (C) new DefaultCoverController(getContext());
            }
            if (coverController != null) {
                coverController.setOnStartListener(new OnStartListener() {
                    @Override
                    public void onStartPlay() {
                        startPlayVideo();
                    }
                });
                // Only the previous cover is detached above, so a controller passed in must not
                // already have a parent; Android's addView throws IllegalStateException in that
                // case.
                videoPlayerCoverControllerLayout.addView(coverController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * These overrides act on the manager's shared player rather than on this view, so calling them
     * on the normal player or on the full-screen window has the same effect.
     */
    @Override
    public boolean isBackPressed(boolean finish) {
        return VideoPlayerManager.getInstance().isBackPressed(finish);
    }

    @Override
    public boolean isBackPressed() {
        return VideoPlayerManager.getInstance().isBackPressed();
    }

    @Override
    public void onDestroy() {
        VideoPlayerManager.getInstance().onDestroy();
    }

    @Override
    public void onReset() {
        // Resets only when the manager reports it is working. startPlayVideo, by contrast, resets
        // unconditionally.
        if (VideoPlayerManager.getInstance().isWorking()) {
            VideoPlayerManager.getInstance().onReset();
        }
    }

    @Override
    public void onResume() {
        VideoPlayerManager.getInstance().onResume();
    }

    @Override
    public void onStop() {
        VideoPlayerManager.getInstance().onStop();
    }

    @Override
    public void onStop(boolean changeState) {
        VideoPlayerManager.getInstance().onStop(changeState);
    }

    @Override
    public void pause() {
        VideoPlayerManager.getInstance().pause();
    }

    @Override
    public void play() {
        VideoPlayerManager.getInstance().play();
    }

    @Override
    public void playOrPause() {
        VideoPlayerManager.getInstance().playOrPause();
    }

    @Override
    public void seekTo(long time) {
        VideoPlayerManager.getInstance().seekTo(time);
    }

    @Override
    public void setLoop(boolean looping) {
        VideoPlayerManager.getInstance().setLoop(looping);
    }

    @Override
    public void setVideoDisplayType(int type) {
        VideoPlayerManager.getInstance().setVideoDisplayType(type);
    }

    @Override
    public long getCurrentDuration() {
        return VideoPlayerManager.getInstance().getCurrentDuration();
    }

    @Override
    public long getDuration() {
        return VideoPlayerManager.getInstance().getDuration();
    }

    @Override
    public int getVideoHeight() {
        return VideoPlayerManager.getInstance().getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return VideoPlayerManager.getInstance().getVideoWidth();
    }

    @Override
    public int getVideoPlayerState() {
        return VideoPlayerManager.getInstance().getVideoPlayerState();
    }

    @Override
    public boolean isPlaying() {
        return VideoPlayerManager.getInstance().isPlaying();
    }

    @Override
    public boolean isWorking() {
        return VideoPlayerManager.getInstance().isWorking();
    }

    /**
     * Null-safe and idempotent: a null group or one without a parent is left alone.
     */
    public final void removeGroupView(ViewGroup group) {
        if (group != null && group.getParent() != null) {
            LogUtils.d("BaseVideoPlayer", "removeGroupView-->");
            ((ViewGroup) group.getParent()).removeView(group);
        }
    }

    /**
     * Opens full screen in a new instance of this player's subclass placed over the decor view.
     * Nothing beyond the orientation and window flags changes unless the context resolves to an
     * Activity and the manager already holds a texture view, which attachSurfaceView creates on
     * first playback.
     */
    public void startFullScreen(V videoController) {
        Activity activity = Utils.getActivity(getContext());
        if (activity != null) {
            // The field is written directly, so this player's own controller is not notified. The
            // window receives the value through setScreenOrientation further down.
            screenOrientation = 1;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            if (contentView != null && VideoPlayerManager.getInstance().getTextureView() != null) {
                // Any earlier window with the same id is removed first, so the decor view holds at
                // most one full-screen player.
                View oldWindow = contentView.findViewById(R.id.video_player_full_screen_window);
                if (oldWindow != null) {
                    contentView.removeView(oldWindow);
                }
                // exitFullScreen later reads this back as the player to return to.
                VideoPlayerManager.getInstance().setNormalScreenPlayer(this);
                BaseSQVideoPlayer window = null;
                try {
                    // The window goes through the (Context) constructor, so attrs is null and both
                    // auto flags are false. It therefore starts with no video or cover controller
                    // and only a default gesture controller.
                    Constructor<? extends BaseSQVideoPlayer> constructor = getClass().getConstructor(Context.class);
                    window = constructor.newInstance(getContext());
                    window.setBackgroundColor(Color.BLACK);
                    window.setId(R.id.video_player_full_screen_window);
                    VideoPlayerManager.getInstance().setFullScreenPlayer(window);
                    contentView.addView(window, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    // A given controller is moved rather than copied. setVideoController detaches
                    // it from this player's container and rebinds its listeners to the window.
                    // This player's field still points at it, and exitFullScreen uses that to
                    // recognise the shared controller.
                    if (videoController != null) {
                        //复用控制器
                        window.setVideoController(videoController, false);
                    } else {
                        window.setVideoController(null, true);
                    }
                    window.setScreenOrientation(getScreenOrientation());
                    // getVideoController is set here, because either a controller was passed or
                    // one was auto-created, provided the window's layout has the controller
                    // container.
                    window.getVideoController().startHorizontal();
                    window.setDataSource(url, title);
                    window.setVideoPlayerCompleteListener(getVideoPlayerCompleteListener());
                    // This replaces the touch listener from the window's constructor. That
                    // listener was built before the window had a video controller.
                    screenGestureDetector = new GestureDetector(window.getContext(), new OnScreenGestureListener(window.getVideoController(), window.getGestureController()));
                    window.eventView.setOnTouchListener(new OnScreenTouchListener(window.getGestureController(), screenGestureDetector));
                    //intent to window
                    attachSurfaceView(window);
                    // The window becomes current before notifyPlayerChanged is called, so the
                    // notification refers to the new player.
                    VideoPlayerManager.getInstance().setCurrentPlayer(window);
                    VideoPlayerManager.getInstance().notifyPlayerChanged();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works whether called on the normal player or on the window, because the window and the
     * normal player are read from the manager. The orientation of the instance it runs on is set
     * to 0 here and later pushed to the normal player; for example, a toggle from the window sets
     * window 0, then normal.setScreenOrientation(0).
     */
    public void exitFullScreen() {
        Activity activity = Utils.getActivity(getContext());
        if (activity != null) {
            screenOrientation = 0;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            BaseSQVideoPlayer window = VideoPlayerManager.getInstance().getFullScreenPlayer();
            if (window != null) {
                //intent to rootView
                if (window.eventView != null) {
                    // The removed window's event view stops driving gestures. The detector cleared
                    // is the one on the instance this runs on.
                    window.eventView.setOnTouchListener(null);
                    screenGestureDetector = null;
                }
                // The texture view leaves the window's container before the window leaves the
                // decor view. attachSurfaceView below then adds it to the normal player.
                if (VideoPlayerManager.getInstance().getTextureView() != null && window.surfaceContainer != null) {
                    window.surfaceContainer.removeView(VideoPlayerManager.getInstance().getTextureView());
                }
                ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
                // The window is found by id first; the manager's reference is the fallback.
                View oldWindow = contentView.findViewById(R.id.video_player_full_screen_window);
                if (oldWindow != null) {
                    contentView.removeView(oldWindow);
                } else {
                    contentView.removeView(window);
                }
                VideoPlayerManager.getInstance().setFullScreenPlayer(null);
                BaseSQVideoPlayer normal = VideoPlayerManager.getInstance().getNormalScreenPlayer();
                // An identity check: only a controller that startFullScreen moved into the window
                // is handed back.
                if (normal != null && normal.videoController != null && normal.videoController == window.videoController) {
                    // The shared controller goes back to the normal screen player, with its
                    // listeners bound to that player.
                    normal.videoController = null;
                    normal.setVideoController(window.videoController, false);
                }
            }
            if (VideoPlayerManager.getInstance().getNormalScreenPlayer() != null) {
                VideoPlayerManager.getInstance().getNormalScreenPlayer().setScreenOrientation(getScreenOrientation());
                attachSurfaceView(VideoPlayerManager.getInstance().getNormalScreenPlayer());
                VideoPlayerManager.getInstance().setCurrentPlayer(VideoPlayerManager.getInstance().getNormalScreenPlayer());
                VideoPlayerManager.getInstance().notifyPlayerChanged();
            }
        }
    }

    /**
     * Returns false only when orientation is 1 and exitFullScreen was run; 0 or any other value
     * returns true and changes nothing.
     */
    public boolean backToNormalScreen() {
        if (getScreenOrientation() == 0) {
            return true;
        }
        if (getScreenOrientation() == 1) {
            exitFullScreen();
            return false;
        }
        return true;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Unlike the direct field writes in startFullScreen and exitFullScreen, this also tells the
     * current controller.
     */
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        if (videoController != null) {
            videoController.setScreenOrientation(screenOrientation);
        }
    }

    @Override
    public void taskShotPic(VideoShotListener listener) {
        // Frame capture is delegated to the manager, which reports the result to the listener.
        VideoPlayerManager.getInstance().captureFrame(listener);
    }

    /**
     * Invoked in state 6 of onVideoPlayerState. startFullScreen copies it to the window so
     * completion in full screen still reaches it.
     */
    public void setVideoPlayerCompleteListener(VideoPlayerCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public VideoPlayerCompleteListener getVideoPlayerCompleteListener() {
        return completeListener;
    }

    public VideoPlayerCompleteListener completeListener;

    public V getVideoController() {
        return videoController;
    }

    /**
     * A null argument installs a DefaultGestureController, so the slot is filled whenever the
     * gesture container exists. The event view's touch listener from the constructor keeps the
     * gesture controller it was given, even after this replaces the field.
     */
    public void setVideoGestureController(G gestureControllerin) {
        FrameLayout videoPlayerGestureControllerLayout = (FrameLayout) findViewById(R.id.video_player_gesture_controller);
        if (videoPlayerGestureControllerLayout != null) {
            removeGroupView(gestureController);
            if (videoPlayerGestureControllerLayout.getChildCount() > 0) {
                videoPlayerGestureControllerLayout.removeAllViews();
            }
            if (gestureController != null) {
                gestureController.onDestroy();
                gestureController = null;
            }
            if (gestureControllerin != null) {
                gestureController = gestureControllerin;
            } else {
                gestureController = (G) new DefaultGestureController(getContext());
            }
            if (gestureController != null) {
                videoPlayerGestureControllerLayout.addView(gestureController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * An empty URL only shows a toast. Otherwise the manager is reset, even when surfaceContainer
     * is missing, and this player becomes current. Only then is the surface attached and startPlay
     * called, so callbacks from the new playback go to this player.
     */
    public void startPlayVideo() {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), "播放地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        VideoPlayerManager.getInstance().onReset();
        VideoPlayerManager.getInstance().setCurrentPlayer(this);
        if (surfaceContainer != null) {
            attachSurfaceView(this);
            VideoPlayerManager.getInstance().startPlay(url, getContext());
        }
    }

    /**
     * The fields are assigned before playback so startPlayVideo sees the new URL. setDataSource
     * then writes the same values again and passes the title to the controller.
     */
    public void startPlayVideo(String url, String title) {
        this.url = url;
        this.title = title;
        startPlayVideo();
        setDataSource(url, title);
    }

    /**
     * One texture view is shared through the manager. It is detached from any parent first, then
     * added, centred and matching the parent, to window's surface container. If none exists yet,
     * one is created with this player's context and stored in the manager. A window without a
     * surface container leaves the view detached.
     */
    public final void attachSurfaceView(BaseSQVideoPlayer window) {
        if (VideoPlayerManager.getInstance().getTextureView() != null) {
            View view = VideoPlayerManager.getInstance().getTextureView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        if (window.surfaceContainer == null) {
            return;
        }
        if (VideoPlayerManager.getInstance().getTextureView() != null) {
            window.surfaceContainer.addView(VideoPlayerManager.getInstance().getTextureView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        } else {
            /* 这里使用TextureView */
            VideoTextureView videoTextureView = new VideoTextureView(getContext());
            VideoPlayerManager.getInstance().setTextureView(videoTextureView);
            window.surfaceContainer.addView(videoTextureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    /**
     * Does nothing when the context does not resolve to an Activity.
     */
    public final void clearScreenKeepBrightness() {
        Activity activity = Utils.getActivity(getContext());
        if (activity != null)
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Only reached through keepBrightnessOf, in state 3 of onVideoPlayerState.
     */
    private void startScreenKeepBrightness() {
        Activity activity = Utils.getActivity(getContext());
        if (activity != null)
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void currentPosition(long currentDuration, long duration, int percentage) {
        if (videoController != null) {
            videoController.currentPosition(currentDuration, duration, percentage);
        }
    }

    @Override
    public void onTaskRuntime(final long currentDuration, final long duration, final int percentage) {
        if (videoController != null) {
            // The runnable checks the field again, because the controller may be replaced or
            // cleared before the posted work runs.
            videoController.post(new Runnable() {
                @Override
                public void run() {
                    if (videoController != null) {
                        videoController.onTaskRuntime(currentDuration, duration, percentage);
                    }
                }
            });
        }
    }

    @Override
    public void onVideoPlayerState(final int state, final String msg) {
        LogUtils.d("BaseVideoPlayer", "onVideoPlayerState-->" + state);
        if (state == 7 && !TextUtils.isEmpty(msg)) {
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (state < 0) {
            return;
        }
        // State callbacks may arrive off the main thread, so all view changes below are posted to
        // run on the UI thread, as is the error toast above.
        post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    // Hides the cover, keeps the screen on and calls repeatPlay on the controller.
                    case 3:
                        if (coverController != null && coverController.getVisibility() != GONE) {
                            coverController.setVisibility(GONE);
                        }
                        keepBrightnessOf(BaseSQVideoPlayer.this);
                        if (videoController != null) {
                            videoController.repeatPlay();
                        }
                        break;
                    // Hides the cover and shows the paused state on the controller without
                    // touching keep-screen-on.
                    case 4:
                        if (coverController != null && coverController.getVisibility() != GONE) {
                            coverController.setVisibility(GONE);
                        }
                        if (videoController != null) {
                            videoController.pause();
                        }
                        break;
                    // Shows the cover and tells the controller readyPlaying.
                    case 2:
                        if (coverController != null && coverController.getVisibility() != VISIBLE) {
                            coverController.setVisibility(VISIBLE);
                        }
                        if (videoController != null) {
                            videoController.readyPlaying();
                        }
                        break;
                    case 6:
                        if (getVideoPlayerCompleteListener() != null) {
                            getVideoPlayerCompleteListener().onPlayCompleteListener();
                        }
                        // 播放完成后继续执行停止时的逻辑
                    case 5:
                        if (coverController != null && coverController.getVisibility() != VISIBLE) {
                            coverController.setVisibility(VISIBLE);
                        }
                        if (videoController != null) {
                            videoController.reset();
                        }
                        clearKeepBrightnessOf(BaseSQVideoPlayer.this);
                        // Full screen is only left when the player allows it and the orientation
                        // is not 0.
                        if (isShowFullScreenOf(BaseSQVideoPlayer.this) && getScreenOrientation() != 0) {
                            backToNormalScreen();
                        }
                        break;
                    case 7:
                        if (videoController != null) {
                            // The message reaches the controller with a fixed code of 0, and the
                            // cover is shown again.
                            videoController.error(0, msg);
                        }
                        if (coverController != null && coverController.getVisibility() != VISIBLE) {
                            coverController.setVisibility(VISIBLE);
                        }
                        clearKeepBrightnessOf(BaseSQVideoPlayer.this);
                        if (isShowFullScreenOf(BaseSQVideoPlayer.this) && getScreenOrientation() != 0) {
                            backToNormalScreen();
                        }
                        break;
                    // Hides the cover and starts the controller's buffering display.
                    case 999:
                        if (coverController != null && coverController.getVisibility() != GONE) {
                            coverController.setVisibility(GONE);
                        }
                        if (videoController != null) {
                            videoController.startBuffer();
                        }
                        break;
                    // States not listed leave the views unchanged.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onVideoMode(int videoWidth, int videoHeight) {
        if (functionListener != null) {
            functionListener.onVideoMode(null, videoWidth, videoHeight);
        }
    }

    @Override
    public void onVideoPathInvalid() {
        if (videoController != null) {
            videoController.pathInvalid();
        }
    }

    public void setFunctionListener(OnFunctionListener functionListener) {
        this.functionListener = functionListener;
    }

    public void setExitListener(OnExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public OnExitListener getExitListener() {
        return exitListener;
    }

    public OnFunctionListener getFunctionListener() {
        return functionListener;
    }

    /**
     * Static wrappers that act on the player passed in rather than on this one.
     */
    public static void clearKeepBrightnessOf(BaseSQVideoPlayer player) {
        player.clearScreenKeepBrightness();
    }

    public static OnFunctionListener functionListenerOf(BaseSQVideoPlayer player) {
        return player.functionListener;
    }

    public static void keepBrightnessOf(BaseSQVideoPlayer player) {
        player.startScreenKeepBrightness();
    }

    public static boolean isShowFullScreenOf(BaseSQVideoPlayer player) {
        return player.showFullScreen;
    }

    /**
     * LogUtils.DEBUG is a static field, so this switches logging for all players in the process.
     */
    public void setLogEnable(boolean enable) {
        LogUtils.DEBUG = enable;
    }

    /**
     * Read when the controller's exit event fires, so it can be set before or after a controller
     * is installed.
     */
    public OnExitListener exitListener;
}
