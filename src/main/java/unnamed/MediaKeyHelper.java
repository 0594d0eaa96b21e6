/*
 * Controls the active media player by dispatching simulated media-button presses through
 * AudioManager, and reports whether playback is active. sendMediaCommand maps a numeric action to
 * pause, play, previous or next. For pause and play it checks isMediaPlaying first, so they act as
 * set-state requests instead of blind toggles. After a skip it sends a playing-status message to
 * the given address. isMediaPlaying reads active media sessions only while the notification
 * listener service runs, and otherwise falls back to whether music audio is active.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.view.KeyEvent;

import com.cytefen.thinkride.ft.notification.MyNotificationListenerService;
import com.cytefen.thinkride.util.AppUtil;

import java.util.List;

import org.json.JSONObject;

public class MediaKeyHelper {

    /**
     * Throwing here blocks instantiation even through reflection; only the static methods are
     * meant to be used.
     */
    private MediaKeyHelper() {
        throw new RuntimeException("u can't do this !!!");
    }


    /**
     * 模拟 单击“暂停/继续” 按键
     *
     * @param play 用于控制 是“播放”还是“暂停”。 0 代表“暂停”，1 代表“播放”。
     */
    public static void togglePlayPause(int play) {
        Context context = GlobalData.getAppContext();
        if (context == null) {
            return;
        }

        KeyEvent keyDown;
        KeyEvent keyUp;
        // In this branch the key code follows play: 0 gives MEDIA_PAUSE and any other value gives
        // MEDIA_PLAY. The other branch sends the single toggle key and ignores play, so its effect
        // depends on the player's current state.
        if (AppUtil.isVivo()) {
            keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, play == 0 ? KeyEvent.KEYCODE_MEDIA_PAUSE : KeyEvent.KEYCODE_MEDIA_PLAY);
            keyUp = new KeyEvent(KeyEvent.ACTION_UP, play == 0 ? KeyEvent.KEYCODE_MEDIA_PAUSE : KeyEvent.KEYCODE_MEDIA_PLAY);
        } else {
            keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        }
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).dispatchMediaKeyEvent(keyDown);
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).dispatchMediaKeyEvent(keyUp);
    }

    /**
     * 按指令控制播放：0 暂停，1 播放，2 上一首，3 下一首
     */
    public static void sendMediaCommand(String address, int action) {
        // Action values outside 0–3 match no case and do nothing.
        switch (action) {
            case 0 -> {
                // Pause is sent only while something plays, because togglePlayPause may send the
                // toggle key, which would otherwise start playback.
                if (isMediaPlaying()) {
                    togglePlayPause(0);
                }
            }
            case 1 -> {
                if (!isMediaPlaying()) {
                    togglePlayPause(1);
                }
            }
            case 2 -> {
                skipToPrevious();
                // 发送一条 "代表正在播放" 的消息
                JSONObject message = DeviceMessageBuilder.musicStatusMessage(1);
                ConnectHelper.getInstance().sendMessageTo(address, message);
            }
            case 3 -> {
                skipToNext();
                // 发送一条 "代表正在播放" 的消息
                JSONObject message = DeviceMessageBuilder.musicStatusMessage(1);
                ConnectHelper.getInstance().sendMessageTo(address, message);
            }
        }
    }


    /**
     * 判断音乐是否正在播放
     */
    public static boolean isMediaPlaying() {
        Context context = GlobalData.getAppContext();
        // getActiveSessions is called with the listener component, which the platform accepts only
        // for an enabled notification listener. Checking that the service is running selects
        // between that path and the audio fallback.
        boolean serviceRunning = AppUtil.isServiceRunning(context, MyNotificationListenerService.class);

        // 通知监听服务未运行时，只能通过音频是否活跃来判断
        if (!serviceRunning) {
            return isAudioActive();
        }

        MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        ComponentName componentName = new ComponentName(context, MyNotificationListenerService.class);
        List<MediaController> sessionControllers = manager.getActiveSessions(componentName);

        // Returns true on the first session whose state is STATE_PLAYING. Sessions without a
        // playback state are skipped, and an empty list gives false.
        for (MediaController controller : sessionControllers) {
            PlaybackState state = controller.getPlaybackState();
            if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
                return true;
            }
        }

        return false;
    }

    public static boolean isAudioActive() {
        Context context = GlobalData.getAppContext();
        // A missing context gives false instead of failing.
        if (context == null) {
            return false;
        }
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
    }


    /**
     * 模拟单击“上一首” 按键
     */
    public static void skipToPrevious() {
        Context context = GlobalData.getAppContext();
        if (context == null) {
            return;
        }

        KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).dispatchMediaKeyEvent(keyDown);
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).dispatchMediaKeyEvent(keyUp);
    }

    /**
     * 模拟单击“下一首” 按键
     */
    public static void skipToNext() {
        Context context = GlobalData.getAppContext();
        if (context == null) {
            return;
        }

        KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).dispatchMediaKeyEvent(keyDown);
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).dispatchMediaKeyEvent(keyUp);
    }

}
