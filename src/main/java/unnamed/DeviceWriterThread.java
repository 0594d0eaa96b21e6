/*
 * Writes device commands on a socket writer thread and starts a timer whenever writeToStream runs.
 * On each tick the timer checks the cached version and mac values, posts a query command through
 * handler for each one that is missing, and posts message 1 when neither is missing. handleMessage
 * writes the periodic command for message 1 and the carried bytes for message 2. Stopping the
 * thread cancels the timer and clears the device info cache.
 */
package unnamed;

import android.os.Message;

import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceWriterThread extends SocketWriter {

    public Timer timer;
    public TimerTask timerTask;

    public DeviceWriterThread(BaseSession session) {
        super(session);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void writeToStream(OutputStream os) {
        // The timer starts only after the parent write returns, and any failure to start it is
        // printed rather than thrown to the caller.
        super.writeToStream(os);
        try {
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelTimer();
        // With the cached values gone, the next timer run finds them missing and sends the version
        // and mac queries again.
        DeviceInfoCache.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        // What 1 builds a new periodic command on every tick; what 2 writes whatever byte array
        // the sender put in obj, here the query commands.
        switch (msg.what) {
            case 1:
                write(DeviceCommands.periodicCommand());
                break;
            case 2:
                //写出消息携带的数据
                write((byte[]) msg.obj);
                break;
        }
    }

    public final void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                // Both fields are nulled because a cancelled Timer cannot schedule again, so
                // startTimer has to create a new one.
                timer = null;
                timerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startTimer() {
        // 定时检查设备信息，缺失时发送查询指令
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Both checks run on every tick. If version and mac are both missing, two queries
                // are posted and the periodic command is skipped until both values are cached.
                boolean infoReady = true;
                if (DeviceInfoCache.get("version") == null) {
                    Message msg = handler.obtainMessage(2,
                        DeviceCommands.versionRequest());
                    handler.sendMessage(msg);
                    infoReady = false;
                }
                if (DeviceInfoCache.get("mac") == null) {
                    Message msg = handler.obtainMessage(2,
                        DeviceCommands.macRequest());
                    handler.sendMessage(msg);
                    infoReady = false;
                }
                if (infoReady) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        // The first run comes after 10 ms and later runs every 2000 ms on the Timer's own thread,
        // which is why the writes are posted through handler.
        timer.schedule(timerTask, 10L, 2000L);
    }

    @Override
    public String getThreadName() {
        return "DeviceWriterThread";
    }
}
