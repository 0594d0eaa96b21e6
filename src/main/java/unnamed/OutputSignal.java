/*
 * Caches the latest car, navigation and custom output signals for one BLE address and decides
 * which signal value to send on each update. The update methods return the value to send, or -1
 * when there is nothing to send. Turning a signal off returns the previous signal, so the screen
 * host can close that signal. The main-looper handler sends such a close with state 0 when message
 * 1 or 2 arrives, and cancelPendingTimeouts drops any queued messages.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LogWrapper;

/**
 * 每个地址对应输出信号的缓存
 */
public class OutputSignal {

    public String bleAddress;

    public int carSignal;

    public int carState;

    public int navSignal;

    public int navState;

    public int customSignal;

    public long sendTime;

    /**
     * Bound to the main looper, so handleMessage runs on the main thread; it sends the close for
     * the signal stored when the message is handled, not when it was queued.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Other message codes are ignored.
            switch (msg.what) {
                case 1:
                    LogWrapper.e("OutputSignal", "柔性屏车身信号超时，发送关闭!!" + bleAddress + " - " + sendTime);
                    AppManager.getScreenHost().onActionSignal(bleAddress, carSignal, 0);
                    break;
                case 2:
                    LogWrapper.e("OutputSignal", "柔性屏导航信号超时，发送关闭!!" + bleAddress + " - " + sendTime);
                    AppManager.getScreenHost().onActionSignal(bleAddress, navSignal, 0);
                    break;
            }
        }

    };

    public OutputSignal(String bleAddress) {
        // The navigation signal starts at -1 rather than 0, so a first close is not treated as a
        // repeat; carSignal and customSignal start at the int default 0.
        this(bleAddress, -1, System.currentTimeMillis());
    }

    public OutputSignal(String bleAddress, int navSignal) {
        this(bleAddress, navSignal, System.currentTimeMillis());
    }

    public OutputSignal(String bleAddress, int navSignal, long sendTime) {
        this.bleAddress = bleAddress;
        this.navSignal = navSignal;
        this.sendTime = sendTime;
    }
    
    public int updateCarSignal(int carSignal, int carState) {
        LogWrapper.e("OutputSignal", "信号数据::" + carSignal + " - " + carState + " - " + toString());
        // 之前为关闭，并且这次也为关闭
        if (carSignal == 0 && this.carSignal == 0) {
            // A repeated close sends nothing, because the car signal was already off.
            return -1;
        }
        // 这次是关闭
        else if (carSignal == 0) {
            // For a close, the old signal is returned, so the host can turn off that signal:
            // stored 3 and incoming 0 returns 3 and stores 0 with state 0.
            int oldSignal = this.carSignal;
            this.carSignal = carSignal;
            this.carState = 0;
            return oldSignal;
        } else {
            this.carSignal = carSignal;
            this.carState = carState;
            // Any nonzero signal replaces the cached signal and state and is returned as is.
            return carSignal;
        }
    }

    public int updateNavSignal(int navSignal, int navState) {
        LogWrapper.e("OutputSignal", "信号数据::" + navSignal + " - " + navState + " - " + toString());
        // Since -2 is mapped to 0, updateNavSignal(-2, s) behaves exactly like a close.
        if (navSignal == -2) {
            // -2 当成关闭信号来看待
            navSignal = 0;
        }
        // 之前为关闭，并且这次也为关闭
        if (navSignal == 0 && this.navSignal == 0) {
            // With the one-argument constructor navSignal is -1, so a first close skips this
            // branch: it returns -1 and stores 0, and a second close lands here.
            return -1;
        }
        // 这次是关闭
        else if (navSignal == 0) {
            int oldSignal = this.navSignal;
            this.navSignal = navSignal;
            this.navState = 0;
            return oldSignal;
        } else {
            this.navSignal = navSignal;
            this.navState = navState;
            return navSignal;
        }
    }

    public int updateCustomSignal(int signal, int state, boolean needChangeEnv) {
       // Signals are routed by value. Codes 0 to 4 go to the car channel, and -2 and 7 to 11 go to
       // the navigation channel. Code 5 goes to the navigation channel only when needChangeEnv is
       // set.
       switch (signal) {
           case 0:
           case 1:
           case 2:
           case 3:
           case 4:
               return updateCarSignal(signal, state);
           case -2:
           case 7:
           case 8:
           case 9:
           case 10:
           case 11:
               return updateNavSignal(signal, state);
           case 5:
               if (needChangeEnv) {
                   return updateNavSignal(signal, state);
               } else {
                   // Without needChangeEnv, 5 is passed through and the navigation cache is left
                   // as it is.
                   return signal;
               }

           case 1001:
           case 1002:
           case 1003:
           case 1004:
           case 1005:
               // Codes 1001 to 1005 only overwrite customSignal; nothing checks whether the value
               // is a repeat.
               customSignal = signal;
               return customSignal;

           // 原样返回，不改变缓存状态
           case 1006:
               return signal;
       }
       // An unknown code returns -1, the same value the update methods return when there is
       // nothing to send.
       return -1;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public int getCustomSignal() {
        return customSignal;
    }

    public void cancelPendingTimeouts() {
        // A null token removes every message and callback queued on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public void setCustomSignal(int customSignal) {
        this.customSignal = customSignal;
    }

    @Override
    public String toString() {
        return "OutputSignal{" +
                "bleAddress='" + bleAddress + '\'' +
                ", carSignal=" + carSignal +
                ", carState=" + carState +
                ", navSignal=" + navSignal +
                ", navState=" + navState +
                ", customSignal=" + customSignal +
                ", sendTime=" + sendTime +
                ", mHandler=" + handler +
                '}';
    }
}
