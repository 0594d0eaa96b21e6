/*
 * Worker thread that runs the whole transfer in run(). It sends one write at a time and blocks
 * until the GATT write callback calls setWaiting(false), so only one write is ever in flight.
 * Control commands go through writer.writeControl and image data through writer.writeFile.
 * Progress is measured over the combined length of all files. cancel() can come from any thread:
 * it wakes the blocked write and suppresses the failure callback that the aborted run would
 * otherwise send.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the image files to an RTK unit over its OTA service, one after the other: for each file the
 * target-info request (0x06), the start command (0x01) with the image number and size, the data in
 * packets of mtu - 3 bytes on the file characteristic, and the validate command (0x03); after the
 * last file the activate-and-reset command (0x04). Each write waits until the GATT reports it
 * written (setWaiting(false)); the unit's refusals are caught by the client, which cancels the task.
 */
public class OtaUpgradeTask2 extends Thread {

    /**
     * Each single write, control or data, gets up to six seconds before the transfer fails.
     */
    public static final long WRITE_TIMEOUT_MS = 6000;

    public final DataWriter writer;
    public final int packetSize;
    public final List<String> filePaths;
    public final OtaListener listener;
    /**
     * running is true from the start of run() until it ends, whatever the outcome.
     */
    public volatile boolean running;
    public volatile boolean cancelled;
    public volatile boolean waiting;
    /**
     * Guards waiting and carries the wait and notify between the writing thread and the write
     * callback.
     */
    public final Object lock = new Object();

    public OtaUpgradeTask2(DataWriter writer, int mtu, List<String> filePaths, OtaListener listener) {
        this.writer = writer;
        // Subtracts the 3-byte ATT write header from the MTU, with 20 as the floor: an MTU of 247
        // gives 244-byte packets, and an MTU of 23 or less gives 20.
        this.packetSize = Math.max(20, mtu - 3);
        // The list is copied, so later changes to the caller's list do not affect a running
        // transfer.
        this.filePaths = filePaths == null ? new ArrayList<>() : new ArrayList<>(filePaths);
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /** Stops the transfer; notify tells the listener it failed. */
    public void cancel(boolean notify) {
        // cancelled is set before the waiter is woken, so write() sees it and stops instead of
        // going on to the next packet.
        cancelled = true;
        setWaiting(false);
        interrupt();
        // When notify is true, the listener gets onFailed here; fail() then stays silent because
        // cancelled is set, so only one failure is reported.
        if (notify && listener != null) {
            listener.onFailed(null, false);
        }
    }

    public void setWaiting(boolean waiting) {
        synchronized (lock) {
            this.waiting = waiting;
            // notifyAll wakes the thread blocked in write(); when cancelling, this wake-up happens
            // together with interrupt().
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        running = true;
        try {
            long total = 0;
            // A missing file has length 0, so if every file is missing or empty the total is 0 and
            // the task fails before onStart.
            for (String path : filePaths) {
                total += new File(path).length();
            }
            if (total == 0) {
                fail(null);
                return;
            }
            listener.onStart();
            long sent = 0;
            for (int index = 0; index < filePaths.size(); index++) {
                File file = new File(filePaths.get(index));
                // The file's index in the list, written as one byte, is the image number in every
                // per-file command.
                control(new byte[]{0x06, (byte) index});
                long size = file.length();
                // The size is sent in four bytes, least significant first: 0x00012345 is sent as
                // 45 23 01 00.
                control(new byte[]{0x01, (byte) index, (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)});
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[packetSize];
                    int read;
                    // read returns -1 at the end of the file, so the loop stops there; the last
                    // packet can be shorter than packetSize.
                    while ((read = in.read(buffer)) > 0) {
                        // Each packet is copied at its exact length, so no stale bytes from the
                        // buffer are sent.
                        byte[] packet = new byte[read];
                        System.arraycopy(buffer, 0, packet, 0, read);
                        write(packet, false);
                        sent += read;
                        // The percentage covers all files together: 50000 bytes sent of 200000 in
                        // total gives 25.
                        listener.onProgress((int) (sent * 100 / total), sent);
                    }
                }
                // The image is validated only after all of its data has been written.
                control(new byte[]{0x03, (byte) index});
            }
            control(new byte[]{0x04});
            // The activate-and-reset command (0x04) is sent only after every file has passed
            // validation, and onSuccess reports the last file's path.
            listener.onSuccess(filePaths.get(filePaths.size() - 1));
        } catch (IOException | InterruptedException e) {
            // A failed read, a timeout or a cancel all end up here, and the failure is reported
            // with the first file's path.
            fail(filePaths.isEmpty() ? null : filePaths.get(0));
        } finally {
            running = false;
        }
    }

    private void fail(String path) {
        // Stays silent after cancel(), which has already reported the failure if asked to.
        if (!cancelled && listener != null) {
            listener.onFailed(path, false);
        }
    }

    private void control(byte[] command) throws InterruptedException {
        write(command, true);
    }

    private void write(byte[] bytes, boolean control) throws InterruptedException {
        // Checked before each write, so a cancel is noticed at the next packet even if no write is
        // blocked.
        if (cancelled) {
            throw new InterruptedException("cancelled");
        }
        synchronized (lock) {
            // waiting is set before the write is issued, so a callback that arrives at once cannot
            // have its setWaiting(false) overwritten, which would leave this thread waiting until
            // the timeout.
            waiting = true;
        }
        if (control) {
            writer.writeControl(bytes);
        } else {
            writer.writeFile(bytes);
        }
        // One deadline per write; the loop below recomputes the time left after each wake-up, so
        // spurious wake-ups do not extend it.
        long deadline = System.currentTimeMillis() + WRITE_TIMEOUT_MS;
        synchronized (lock) {
            while (waiting && !cancelled) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    // A timeout is thrown as an InterruptedException, so run() handles it the same
                    // way as a cancel or an interrupt.
                    throw new InterruptedException("write timed out");
                }
                lock.wait(left);
            }
        }
        // A cancel that arrives while waiting ends the transfer here instead of moving on to the
        // next write.
        if (cancelled) {
            throw new InterruptedException("cancelled");
        }
    }
}
