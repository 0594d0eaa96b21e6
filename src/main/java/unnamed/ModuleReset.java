/*
 * Keeps at most one static RoadNaviBleClient. connect tears down any earlier link before opening a
 * new one to the selected device, send works only while a link exists, and release closes the link
 * and forgets it, so callers must connect before they send.
 */
package unnamed;

/**
 * The file link that sends a wallpaper package to a small-system unit: one RoadNaviBleClient to
 * the selected device, opened by connect, used by send and closed by release.
 */
public final class ModuleReset {

    /**
     * Null means there is no link, and every connect replaces it.
     */
    private static RoadNaviBleClient client;

    private ModuleReset() {
    }

    /** Whether a link is up and has negotiated its MTU and characteristic. */
    public static boolean isReady() {
        return client != null && client.isReady();
    }

    /** Queues the task's package on the open link; the listener hears progress and result. */
    public static void send(UpgradeTask task, WallpaperTransferListener listener) {
        // Without a link the task is dropped silently, and the listener hears nothing.
        if (client != null) {
            client.startWallpaper(task, listener);
        }
    }

    /**
     * Opens a new link to the selected device. The listener hears each connection change; the
     * callback hears once whether the link came up (false when no device is selected or the link
     * dropped first).
     */
    public static void connect(final RoadNaviBleClient.ConnectionListener listener, final ResultCallback<Boolean> callback) {
        // Any earlier link is released first, so only one client exists at a time.
        release();
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        // A missing device or MAC answers false at once and creates no client.
        if (device == null || device.getMac() == null) {
            callback.result(false);
            return;
        }
        // An array so the anonymous listener can change it; it lets the callback fire only on the
        // first change, passing that change's connected value.
        final boolean[] answered = {false};
        client = new RoadNaviBleClient(new RoadNaviBleClient.ConnectionListener() {
            @Override
            public void onConnectedChanged(boolean connected) {
                listener.onConnectedChanged(connected);
                // Later changes reach only the listener and never the callback.
                if (!answered[0]) {
                    answered[0] = true;
                    callback.result(connected);
                }
            }
        });
        // The new client is enabled before it starts connecting.
        client.setEnabled(true);
        client.connect(device.getMac());
    }

    /** Closes the link, if one is open. */
    public static void release() {
        if (client != null) {
            // release runs before disconnect, then the field is cleared so that isReady returns
            // false.
            client.release();
            client.disconnect();
            client = null;
        }
    }
}
