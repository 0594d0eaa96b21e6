/*
 * Runs a wallpaper transfer through ModuleReset after checking the link state from ConnectHelper.
 * If there is no link, startTransfer shows a disconnect dialog and stops. Otherwise it runs the
 * given runnable, keeps a weak timeout listener, starts a 60000 ms timeout on the main looper, and
 * passes the task to transfer. transfer sends at once when ModuleReset is ready, or connects first
 * and sends after a successful result. stopTransfer and release cancel all pending handler
 * messages before releasing ModuleReset.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;

import java.lang.ref.WeakReference;

public class SmallSystemTransferStrategy implements TransferStrategy {

    /**
     * Weak, so the strategy does not keep a finished activity alive. A cleared reference silently
     * skips the timeout notice.
     */
    public WeakReference<TransferTimeoutListener> activityRef;
    // message 3 signals that the transfer timed out
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Ignored when startTransfer registered no listener or the activity has been
            // collected.
            if (msg.what == 3 && activityRef != null && activityRef.get() != null) {
                activityRef.get().onTransferTimeout();
            }
        }
    };


    @Override
    public void prepare(Activity activity) {
        // Activities that do not implement TransferTimeoutListener get no prepare call.
        if (activity instanceof TransferTimeoutListener) {
            ((TransferTimeoutListener) activity).onPrepareRequest();
        }
    }

    @Override
    public void stopTransfer(Activity activity, Runnable runnable) {
        // The handler and module are released first, even when the link is down and the runnable
        // is then skipped.
        release();

        if (!ConnectHelper.getInstance().isConnected()) {
            showDisconnectDialog(activity);
            return;
        }
        if(runnable!=null)runnable.run();
    }

    @Override
    public void startTransfer(Activity activity, UpgradeTask upgradeTask, WallpaperInfo wallpaperInfo, Runnable runnable) {
        if (!ConnectHelper.getInstance().isConnected()) {
            showDisconnectDialog(activity);
            return;
        }
        // The runnable runs before the timeout starts and the transfer begins.
        if(runnable!=null)runnable.run();
        if(activity instanceof  TransferTimeoutListener){
            activityRef = new WeakReference<>((TransferTimeoutListener) activity);
        }
        // scheduleTimeout first removes any pending timeout message, so repeated starts restart
        // the 60000 ms count instead of stacking messages.
        scheduleTimeout(true);

        // Marks the task as running again before it is sent.
        upgradeTask.setStopped(false);

        // The activity acts as progress listener only if it implements WallpaperTransferListener.
        // Otherwise transfer gets null and connection changes go unreported.
        if(activity instanceof WallpaperTransferListener){
            transfer(upgradeTask, (WallpaperTransferListener) activity);
        }else{
            transfer(upgradeTask, null);
        }
    }



    public final void showDisconnectDialog(Activity activity) {
        // The dialog action sets RESULT_CANCELED and finishes the activity.
        DialogUtils.showTipWithTitle(activity,"", StringResUtil.getString(R.string.sq_ble_disconnect_reconnect), StringResUtil.getString(R.string.sq_reconnect), () -> {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        });
    }

    @Override
    public void release() {
        // A null token removes every callback and message, including the pending timeout and any
        // posted connection-state runnables.
        handler.removeCallbacksAndMessages(null);
        ModuleReset.release();
    }

    @Override
    public void scheduleTimeout(boolean flag) {
        handler.removeMessages(3);
        // Passing false only cancels the pending timeout.
        if (flag) {
            handler.sendEmptyMessageDelayed(3, 60000);
        }
    }

    @Override
    public void transfer(UpgradeTask upgradeTask, final WallpaperTransferListener wallpaperTransferListener) {
        // When the module is ready, the task is sent directly with no connect step.
        if (ModuleReset.isReady()) {
            ModuleReset.send(upgradeTask,wallpaperTransferListener);
            return;
        }
        ModuleReset.connect(new RoadNaviBleClient.ConnectionListener() {
            @Override
            public void onConnectedChanged(final boolean isConnected) {
                LogWrapper.e("SmallWallpaperTransferImpl", "onConnectStateChange::" + isConnected);
                // Posting moves the listener call onto the main looper that the handler is bound
                // to.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (wallpaperTransferListener != null) {
                            wallpaperTransferListener.onConnectStateChanged(isConnected);
                        }
                    }
                });
            }
        }, new ResultCallback<Boolean>() {
            @Override
            public void result(Boolean isSuccess) {
                LogWrapper.e("SmallWallpaperTransferImpl", "thread result:" + isSuccess);
                // After a failed connect, nothing is sent and the listener is not told.
                if (isSuccess) {
                    ModuleReset.send(upgradeTask,wallpaperTransferListener);
                }
            }
        });
    }
}
