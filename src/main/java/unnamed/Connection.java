/*
 * Binder stub living in the Wi-Fi process. Local code fills three concurrent collections: sessions
 * by channel, writers by port, and linked ports. The mobile process reaches them through the
 * interface methods. Messages on CHANNEL_COMMON skip the sessions and go to LoginManager; other
 * channels go to the registered session, and unknown channels are dropped. sendData hands bytes to
 * the port writer's Handler, and release empties all three collections.
 */
package unnamed;

import android.os.Handler;
import android.os.RemoteException;

import com.cytefen.thinkride.ft.process.mobile.common.CommonProcessMsg;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WifiControlService's binder: the mobile process's messages go to the session registered for
 * their channel, its device data to the writer of the port, and it asks which ports are linked.
 */
public class Connection extends WifiControlInterface.Stub {
    /**
     * Concurrent collections are used because binder calls arrive on binder threads while
     * registration happens on this process's own threads.
     */
    public final Map<Integer, BaseSession> sessions = new ConcurrentHashMap<>();
    public final Map<Integer, SocketWriter> writers = new ConcurrentHashMap<>();
    public final Set<Integer> connectedPorts = ConcurrentHashMap.newKeySet();
    /** The Wi-Fi process's message center that runs the ports of this binder. */
    public WifiMsgCenter msgCenter;

    public void setMsgCenter(WifiMsgCenter msgCenter) {
        this.msgCenter = msgCenter;
    }

    public void register(int channel, BaseSession session) {
        sessions.put(channel, session);
    }

    public void setWriter(int port, SocketWriter writer) {
        writers.put(port, writer);
    }

    /**
     * isPortConnected and getServiceInfo read this set, so a port counts as linked from the add
     * until the matching call with false.
     */
    public void setPortConnected(int port, boolean connected) {
        if (connected) {
            connectedPorts.add(port);
        } else {
            connectedPorts.remove(port);
        }
    }

    public void release() {
        sessions.clear();
        writers.clear();
        connectedPorts.clear();
    }

    @Override
    public String getServiceInfo() {
        return "WifiControlService pid " + android.os.Process.myPid() + " ports " + connectedPorts;
    }

    @Override
    public void sendMessage(int channel, String json) throws RemoteException {
        if (channel == CHANNEL_COMMON) {
            // A new Gson parses each common message. Malformed json makes fromJson throw before
            // LoginManager is called.
            LoginManager.getInstance().update(new Gson().fromJson(json, CommonProcessMsg.class));
            return;
        }
        BaseSession session = sessions.get(channel);
        // A message whose channel has no registered session is dropped silently.
        if (session != null) {
            session.onMessage(json);
        }
    }

    @Override
    public void sendData(int port, byte[] data) throws RemoteException {
        SocketWriter writer = writers.get(port);
        // A missing writer and a writer whose handler is still null both drop the data, as does a
        // null array.
        Handler handler = writer == null ? null : writer.handler;
        if (handler != null && data != null) {
            // Queued as message what 2 with the array as obj. The write happens later on the
            // handler's thread, so sendData returns before any bytes are sent.
            handler.sendMessage(handler.obtainMessage(2, data));
        }
    }

    @Override
    public boolean isPortConnected(int port) {
        return connectedPorts.contains(port);
    }
}
