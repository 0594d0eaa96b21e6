/*
 * Thread that repeatedly serves one TCP connection on a fixed port. Each pass polls until login
 * and WIFI info are valid, then binds a server socket to ConfigSource's address and accepts one
 * client. It gives the socket's streams to the writer and reader, tells the listener, and blocks
 * in reader.startReading(). After that it closes everything, reports the disconnect, waits 500 ms
 * and starts over. stopRunning() clears the running flag and closes the sockets from another
 * thread; once the loop ends, run() releases the reader, writer and listener.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

public abstract class WifiSocketThread extends Thread {

    /**
     * Port that is bound and reported to the listener. It is also compared with OtaChannel
     * constants to pick per-port timeouts, delays and network clearing.
     */
    public int port;
    public SocketReader reader;
    public SocketWriter writer;
    public ConnectionListener listener;
    public ServerSocket serverSocket;
    public Socket socket;
    public boolean running = true;

    /**
     * Starts false, so the first wait records no analytics. Every later pass sets it true, and
     * each later waiting period then records its failing checks exactly once.
     */
    public boolean reportNextWait = false;
    public String logTag = "socket_connect";

    public WifiSocketThread(int port, SocketReader reader, SocketWriter writer, ConnectionListener listener) {
        this.port = port;
        this.reader = reader;
        this.writer = writer;
        this.listener = listener;
    }

    /**
     * Closing the sockets after clearing the flag makes a blocked accept() throw. run() then
     * reaches its running checks and exits.
     */
    public void stopRunning() {
        running = false;
        closeAll();
    }

    /**
     * Each close catches its own exception, so a failure in one does not stop the later ones. The
     * sockets are nulled but the reader and writer are kept for the next connection.
     */
    public final void closeAll() {
        closeWriter();
        closeReader();
        closeSocket();
        closeServerSocket();
    }


    public final void closeReader() {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void closeServerSocket() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Nulled in finally so the later serverSocket != null checks see it gone even when
                // close() threw.
                serverSocket = null;
            }
        }
    }

    public final void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                socket = null;
            }
        }
    }

    /**
     * Unlike stopRunning, leaves running true, so run() continues and binds a new server socket.
     */
    public void shutdown() {
        closeAll();
    }

    /**
     * An interrupt during the sleep is caught and only printed, and the thread's interrupted
     * status is cleared by Thread.sleep throwing.
     */
    public final void sleepQuietly(long time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once after the loop ends. It releases and nulls the reader and writer and drops the
     * listener.
     */
    public final void releaseResources() {
        listener = null;
        if (reader != null) {
            reader.release();
            reader = null;
        }

        if (writer != null) {
            writer.release();
            writer = null;
        }
    }

    @Override
    public void run() {
        while (running) {
            LogWrapper.e(logTag, "WIFI 线程启动，端口：" + port);
            ConfigSource.log("WIFI 线程启动，端口：" + port);

            // Wait until both the login and the WIFI information are valid
            while (running && (!LoginManager.getInstance().isLoggedIn() || !ConfigSource.isWifiValid())) {
                if (reportNextWait) {
                    reportNextWait = false;
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        Analytics.getInstance().record("wifi", "端口" + port + "登录信息校验不通过");
                    }
                    if (!ConfigSource.isWifiValid()) {
                        Analytics.getInstance().record("wifi", "端口" + port + "WIFI信息校验不通过");
                    }
                }
                // Polls every 500 ms until both checks pass or stopRunning() is called.
                sleepQuietly(500L);
            }
            reportNextWait = true;

            if (running) {
                try {
                    serverSocket = new ServerSocket();
                    // Must be set before bind so the port can be rebound while an earlier
                    // connection on it is still closing.
                    serverSocket.setReuseAddress(true);
                    SocketAddress socketAddress = new InetSocketAddress(ConfigSource.getBindAddress(), port);
                    serverSocket.bind(socketAddress);
                } catch (Exception e) {
                    Analytics.getInstance().record("wifi", "开启端口" + port + "报错");
                    if (port == OtaChannel.PORT_DEVICE) {
                        ConfigSource.log("17818 socket bind error " + e.toString());
                        LogWrapper.e(logTag, "清除网络：" + port + " - " + e.getMessage());
                        ConfigSource.clearNetwork();
                    }
                    e.printStackTrace();
                    Analytics.getInstance().record("wifi", "端口" + port + "报错信息：" + e.getMessage());
                }
            }

            if (running && serverSocket != null) {
                LogWrapper.e(logTag, "端口" + port + "已开启，等待连接");
                Analytics.getInstance().record("wifi", "端口" + port + "已开启，等待连接");
                try {
                    // Accept gives up after 30 * 1000 = 30000 ms, except on the projection port
                    // and 15457, where it waits indefinitely.
                    if (port != OtaChannel.PORT_PROJECTION && port != 15457) {
                        serverSocket.setSoTimeout(30 * 1000);
                    }
                    socket = serverSocket.accept();
                    // Disables Nagle batching, asks for a 32 * 1024 = 32768 byte send buffer and
                    // enables TCP keep-alive.
                    socket.setTcpNoDelay(true);
                    socket.setSendBufferSize(32 * 1024);
                    socket.setKeepAlive(true);
                } catch (SocketTimeoutException e) {
                    // Both timeout branches use continue, so onDisconnected is not called. The
                    // device-port branch restarts without any sleep. Other ports close everything,
                    // report the current config and pause 2000 ms first.
                    if (port == OtaChannel.PORT_DEVICE) {
                        ConfigSource.log("17818 socket accept error " + e.toString());
                        LogWrapper.e(logTag, "清除网络：" + port + " - " + e.getMessage());
                        ConfigSource.clearNetwork();
                        // On 17818 the network is cleared, the server socket is closed and the
                        // loop restarts.
                        closeServerSocket();
                        continue;
                    } else {
                        closeAll();
                        ErrorLogger.report(ConfigSource.getCurrentConfig());
                        sleepQuietly(2000L);
                        continue;
                    }
                } catch (Exception e) {
                    LogWrapper.e(logTag, "socket 连接异常：" + e.getMessage());
                    e.printStackTrace();
                }

            }

            if (running && socket != null) {
                Analytics.getInstance().record("wifi", "端口" + port + "连接成功");
                LogWrapper.e(logTag, "端口" + port + "连接成功");
                try {
                    // Both streams are set before the listener hears of the connection. On the DVR
                    // port the listener is told 2000 ms later.
                    writer.setOutputStream(socket.getOutputStream());
                    reader.setInputStream(socket.getInputStream());
                    if (port == OtaChannel.PORT_DVR) {
                        sleepQuietly(2000L);
                    }
                    listener.onConnected(port);

                    // When startReading returns or throws, control falls through to the disconnect
                    // steps below.
                    reader.startReading();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogWrapper.e(logTag, "判断" + port + "端口断开依据：" + e.getMessage());
                    if (port == OtaChannel.PORT_DEVICE) {
                        ConfigSource.log("17818 socket error " + e.toString());
                        LogWrapper.e(logTag, "清除网络：" + port + " - " + e.getMessage());
                        ConfigSource.clearNetwork();
                    }
                }
            }

            // Reached by every pass that does not continue, including one ended by stopRunning().
            // The listener is then told of the disconnect even if no client ever connected.
            Analytics.getInstance().record("wifi", "端口" + port + "端口断开");
            closeAll();
            listener.onDisconnected(port);
            sleepQuietly(500L);
        }
        // Runs only after running has become false and the current pass has finished.
        releaseResources();
    }
}
