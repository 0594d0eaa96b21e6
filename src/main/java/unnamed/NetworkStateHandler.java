/*
 * Turns network and encoder events into messages on this Handler and passes them to a listener
 * held only weakly, so pending messages do not keep the listener alive. The send methods post what
 * codes 0, 1 and 2. handleMessage maps each code back to the matching listener call on the thread
 * of the Looper this handler is bound to.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class NetworkStateHandler extends Handler {

    public WeakReference<NetworkStateListener> listenerRef;

    public static final int WHAT_NETWORK_WEAK = 0;
    public static final int WHAT_NETWORK_RESUME = 1;
    public static final int WHAT_ENCODE_ERROR = 2;

    /**
     * 编码出错的回调
     *
     * @param e 具体的异常
     */
    public void sendEncodeError(IllegalArgumentException e) {
        // The exception travels in msg.obj and is cast back to IllegalArgumentException in
        // handleMessage.
        obtainMessage(WHAT_ENCODE_ERROR, e).sendToTarget();
    }

    /**
     * 网络恢复的回调
     */
    public void sendNetworkResume() {
        sendEmptyMessage(WHAT_NETWORK_RESUME);
    }

    /**
     * 网络出现短暂波动的回调
     */
    public void sendNetworkWeak() {
        sendEmptyMessage(WHAT_NETWORK_WEAK);
    }

    public NetworkStateHandler(NetworkStateListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        NetworkStateListener listener = listenerRef.get();
        // Once the listener has been garbage-collected, pending messages are dropped without any
        // effect.
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case WHAT_NETWORK_WEAK:
                listener.onNetworkWeak();
                break;
            case WHAT_NETWORK_RESUME:
                listener.onNetworkResume();
                break;
            case WHAT_ENCODE_ERROR:
                listener.onEncodeIllegalArgumentException((IllegalArgumentException) msg.obj);
                break;
            // Unknown what codes are ignored.
            default:
                break;
        }
    }


    public interface NetworkStateListener {
        /**
         * 网络已经恢复
         */
        void onNetworkResume();

        /**
         * 网络出现短暂波动
         */
        void onNetworkWeak();

        /**
         * 编码参数异常
         *
         * @param e 具体的异常
         */
        void onEncodeIllegalArgumentException(IllegalArgumentException e);
    }
}
