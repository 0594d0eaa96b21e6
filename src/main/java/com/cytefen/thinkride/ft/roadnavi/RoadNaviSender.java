/*
 * Sends a road-network file over a Channel as framed packets: a file-start packet with an 11-byte
 * header, numbered data packets, then a bare end frame. Every frame opens with the $FILE marker
 * and a command byte, and start and data frames close with a two-byte nibble checksum. Callers run
 * sendFileStart first, since building its header sets packetCount, then sendFileData, which writes
 * the packets and finishes through waitAndSendEnd. Each write waits under the channel's lock until
 * the channel is writable, reporting stalls over 3000 ms to the bean's listener. Static fields
 * shared by all instances gate sending and keep the last start and end frames.
 */
package com.cytefen.thinkride.ft.roadnavi;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

import unnamed.Channel;
import unnamed.ByteUtils2;
import unnamed.DebugFlags;
import unnamed.DeviceLog;
import unnamed.PacketConfig;

public class RoadNaviSender {
    public static final String TAG = "sendBT-" + RoadNaviSender.class.getSimpleName();

    /**
     * The current transfer; sendFileStart replaces it, and every send step reads it.
     */
    public RoadNaviBean bean;
    public int packetCount = 0;
    /**
     * Shared by all senders: sendFileStart clears it just before writing the start packet, and
     * onReceiveAck sets it from the isError flag when the echoed bytes match.
     */
    public static volatile boolean ready = true;
    /**
     * The most recent file-start packet, kept so onReceiveAck can recognise a reply that repeats
     * it byte for byte.
     */
    public static volatile byte[] lastFileBytes = null;
    public static volatile byte[] endFrame = null;
    /**
     * Must be true for data packets to go out; while it is false, sendPacket writes a single stop
     * byte instead and returns false, and nothing in this class sets it.
     */
    public static boolean sending = false;

    /**
     * Pause in milliseconds after each data packet and after the stop byte, pacing writes to the
     * channel.
     */
    public static int packetIntervalMs = 10; // 蓝牙发送间隔

    public boolean cancelled = false;
    /**
     * Set false by sendFileStart and true on entry to sendFileData, even when that call then
     * returns early.
     */
    public AtomicBoolean dataSending = new AtomicBoolean(false);

    public void cancel() {
        cancelled = true;
    }

    /**
     * With bean null, a wait loop in progress returns at its next poll, and a later sendFileData
     * returns false.
     */
    public void clearBean() {
        this.bean = null;
    }

    private static final byte CMD_SEND_DATA = 0x02;
    private static final byte CMD_SEND_END  = 0x03;
    private static final byte CMD_SEND_FILE = 0x01;
    private static final byte CMD_SEND_STOP = 0x04;

    private static final String FILE_HEADER = "$FILE";
    private static final int ADDRESS_BYTES = 4;     // 包号 2B + 长度 2B
    /**
     * Start header: 4-byte file length, 2-byte index, 2-byte packet count, 2-byte chunk size and 1
     * dark-mode byte.
     */
    private static final int HEADER_BYTES = 11;

    private static final long SLEEP_SHORT_MS = 10;
    private static final long SEND_WAIT_TIMEOUT_MS = 3000;
    private static final long SLEEP_200_MS = 200;

    /**
     * Start time of the current wait for a writable channel, where 0 means no wait is running;
     * each wait loop sets it on its first poll and resets it to 0 when the wait ends, so stall
     * timing never carries over between writes.
     */
    public long waitStartTime = 0;

    public RoadNaviSender(RoadNaviBean bean) {
        this.bean = bean;
    }

    /**
     * The 12 bytes reserved are the 6-byte marker and command prefix, the 4-byte packet number and
     * length, and the 2-byte checksum, so a full data packet is exactly
     * PacketConfig.maxPacketSize; a 244-byte maximum, for example, leaves 232 file bytes per
     * packet.
     */
    public final int chunkSize() {
        return PacketConfig.maxPacketSize - 12;
    }

    public final int headerLength() {
        return HEADER_BYTES;
    }

    /**
     * The $FILE marker bytes plus one command byte, which is 6 for this ASCII marker.
     */
    public final int prefixLength() {
        return FILE_HEADER.getBytes().length + 1;
    }

    public final void sleepMillis(long millis) {
        if (millis <= 0) return;
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restoring the interrupt flag lets the wait loops' isInterrupted checks see the
            // interrupt and stop.
            Thread.currentThread().interrupt();
        }
    }

    public final void sleepShort() {
        sleepMillis(SLEEP_SHORT_MS);
    }

    public final boolean hasChannel(Channel channel) {
        return channel != null;
    }

    public final int packetLength(byte[] payload) {
        return payload.length + ADDRESS_BYTES;
    }

    /**
     * Lays out the 11 header bytes big-endian from the bean's file length, index, computed packet
     * count, chunk size and dark-mode byte.
     */
    public final byte[] buildHeader(RoadNaviBean bean) {
        int packetSize = chunkSize();
        int headerBytes = headerLength();
        int length = bean.getFile().length;
        // The count is the ceiling of length over chunk size. For example, a 250-byte file with a
        // 100-byte chunk needs 3 packets. It also sets packetCount, which resolvePacketIndexes and
        // prepareChunk depend on, so this must run before data is sent.
        int count = length % packetSize > 0 ? length / packetSize + 1 : length / packetSize;
        packetCount = count;

        ByteBuffer buff = ByteBuffer.allocate(headerBytes);
        buff.order(ByteOrder.BIG_ENDIAN);
        buff.putInt(length);
        buff.putShort(bean.getIndex());
        buff.putShort((short) count);
        buff.putShort((short) packetSize);
        buff.put(bean.getDarkMode());

        byte[] headerBytesArray = new byte[headerBytes];
        ((Buffer) buff).flip();
        buff.get(headerBytesArray);
        ((Buffer) buff).clear();
        return headerBytesArray;
    }

    /**
     * Pauses 200 ms, then holds the channel lock while polling every 10 ms until the channel is
     * writable or disconnected, and writes the end frame. It returns without writing if the bean
     * is cleared, the thread is interrupted or the link drops.
     */
    public void waitAndSendEnd(Channel channel) {
        if (!hasChannel(channel)) return;
        DeviceLog.log("ROAD_NAVI-发送::----sendFileComplete----sendFileComplete sleep200");
        sleepMillis(SLEEP_200_MS);
        synchronized (channel) {
            sleepShort();
            while (!channel.isWriteEnable() && channel.isConnected()) {
                if (bean == null) return;
                sleepShort();
                if (Thread.currentThread().isInterrupted()) return;
                if (waitStartTime != 0) {
                    long waitTime = System.currentTimeMillis() - waitStartTime;
                    // Once 3000 ms have passed, onTimeout runs on each further poll, not just
                    // once, until the wait ends.
                    if (waitTime > SEND_WAIT_TIMEOUT_MS && bean.getFileListener() != null)  {
                        DeviceLog.log("数据发送无响应超时：sendFileComplete");
                        bean.getFileListener().onTimeout();
                    }
                } else {
                    waitStartTime = System.currentTimeMillis();
                }
            }
            waitStartTime = 0;

            if (!channel.isConnected()) {
                DeviceLog.log("路网发送没有连接");
                return;
            }
            byte[] data = buildControlFrame(CMD_SEND_END);
            endFrame = data;
            channel.writeValue(data);
        }
    }

    /**
     * Records the bean and builds its start packet, which also sets packetCount through
     * buildHeader, then writes it under the channel lock once the channel is writable. onFileStart
     * fires before the wait, so the listener hears of the start even if the link then drops and
     * nothing is written.
     */
    public void sendFileStart(RoadNaviBean bean, Channel channel) {
        if (!hasChannel(channel)) return;
        dataSending.set(false);

        this.bean = bean;
        synchronized (channel) {
            byte[] data = buildFilePacket(CMD_SEND_FILE, bean);
            if (DebugFlags.logEnabled) {
                DeviceLog.log("ROAD_NAVI-发送::文件开始 " + ByteUtils2.toHexString(data));

            }
            boolean require = this.bean != null && this.bean.getFileListener() != null;
            if (require) {
                this.bean.getFileListener().onFileStart();
            }
            DeviceLog.log("ROAD_NAVI-发送::文件开始-回调计时判断-" + require);
            while (!channel.isWriteEnable() && channel.isConnected()) {
                if (this.bean == null) return;
                sleepShort();
                if (Thread.currentThread().isInterrupted()) return;
                if (waitStartTime != 0) {
                    long waitTime =  System.currentTimeMillis() - waitStartTime;
                    if (waitTime > SEND_WAIT_TIMEOUT_MS && this.bean.getFileListener() != null)  {
                        DeviceLog.log("数据发送无响应超时：sendFileStart");
                        this.bean.getFileListener().onTimeout();
                    }
                } else {
                    waitStartTime = System.currentTimeMillis();
                }
            }
            waitStartTime = 0;

            if (!channel.isConnected()) {
                DeviceLog.log("路网发送没有连接");
                return;
            }
            DeviceLog.log("ROAD_NAVI-发送::文件开始发送");
            // The packet is stored and ready cleared just before the write, so an acknowledgement
            // matched in onReceiveAck refers to this packet.
            lastFileBytes = data;
            ready = false;
            channel.writeValue(data);
            DeviceLog.log("ROAD_NAVI-发送::文件开始-completed");
        }
    }

    /**
     * Takes bytes received from the device. Only an exact copy of the last start packet updates
     * ready, and anything else, or no start packet yet, leaves it unchanged.
     */
    public static void onReceiveAck(byte[] values, boolean isError) {
        if (lastFileBytes == null) return;
        if (Arrays.equals(lastFileBytes, values)) {
            ready = isError;
        }
    }

    /**
     * Start packet layout: marker, command byte, 11-byte header, then a 2-byte checksum of the
     * header alone, 19 bytes in all.
     */
    public final byte[] buildFilePacket(byte writeType, RoadNaviBean bean) {
        byte[] header = buildHeader(bean);
        byte[] checksum = checksum(header);
        int prefix = prefixLength();
        ByteBuffer buff = ByteBuffer.allocate(prefix + header.length + checksum.length);
        buff.order(ByteOrder.BIG_ENDIAN);
        buff.put(FILE_HEADER.getBytes());
        buff.put(writeType);
        buff.put(header);
        buff.put(checksum);
        byte[] data = new byte[header.length + checksum.length + prefix];
        ((Buffer) buff).flip();
        buff.get(data);
        ((Buffer) buff).clear();
        return data;
    }

    /**
     * Adds all bytes into a byte, so the sum wraps modulo 256, then splits it into high and low
     * nibbles, each ORed with 0x80. Bytes 0x12 and 0x34 sum to 0x46 and give {0x84, 0x86}, and an
     * empty payload gives {0x80, 0x80}.
     */
    public static byte[] checksum(byte[] payload) {
        byte sum = 0;
        for (byte b : payload) {
            int mask = b;
            sum += mask;
        }
        // Masking with 0xF0 drops the sign extension of a negative byte sum, so a sum of 0xF3
        // still gives a high nibble of 0x0F.
        int msb = (sum & 0xF0) >> 4;
        int lsb = sum & 0x0F;
        return new byte[]{((byte) (msb | 0x80)), (byte) (lsb | 0x80)};
    }

    /**
     * Data block: packet number and chunk length, each cut to 16 bits, followed by the chunk
     * bytes.
     */
    public final byte[] buildDataBlock(int packNum, byte[] chunk) {
        int payloadLength = packetLength(chunk);
        ByteBuffer buff = ByteBuffer.allocate(payloadLength);
        buff.order(ByteOrder.BIG_ENDIAN);
        buff.putShort((short) packNum);
        buff.putShort((short) chunk.length);
        buff.put(chunk);
        byte[] data = new byte[payloadLength];
        ((Buffer) buff).flip();
        buff.get(data);
        ((Buffer) buff).clear();
        return data;
    }

    /**
     * Data packet: marker, command, block, and a checksum over the whole block including its
     * number and length, so a 100-byte chunk yields a 112-byte packet.
     */
    public final byte[] buildDataPacket(byte writeType, int packNum, byte[] chunk) {
        byte[] block = buildDataBlock(packNum, chunk);
        byte[] check = checksum(block);
        int prefix = prefixLength();
        ByteBuffer buff = ByteBuffer.allocate(prefix + block.length + check.length);
        buff.order(ByteOrder.BIG_ENDIAN);
        buff.put(FILE_HEADER.getBytes());
        buff.put(writeType);
        buff.put(block);
        buff.put(check);
        byte[] data = new byte[block.length + check.length + prefix];
        ((Buffer) buff).flip();
        buff.get(data);
        ((Buffer) buff).clear();
        return data;
    }

    /**
     * The end frame is just the 6-byte marker and command, with no body or checksum.
     */
    public final byte[] buildControlFrame(byte writeType) {
        int prefix = prefixLength();
        ByteBuffer buff = ByteBuffer.allocate(prefix);
        buff.order(ByteOrder.BIG_ENDIAN);
        buff.put(FILE_HEADER.getBytes());
        buff.put(writeType);
        byte[] data = new byte[prefix];
        ((Buffer) buff).flip();
        buff.get(data);
        ((Buffer) buff).clear();
        return data;
    }

    /**
     * Sends the packets listed in updatePackNum, or all packetCount packets when it is null or
     * empty, holding the channel lock for the whole loop. The first packet that fails or throws
     * ends the call with false, skipping onDataComplete and the end frame. On success it fires
     * onDataComplete, then sends the end frame after the lock is released.
     */
    public boolean sendFileData(Channel channel, JSONArray updatePackNum) {
        dataSending.set(true);

        if (!hasChannel(channel)) return false;
        if (bean == null) {
            return false;
        }

        if (this.bean.getFileListener() != null) {
            this.bean.getFileListener().onDataStart();
        }

        synchronized (channel) {
            boolean hasPackNumList = updatePackNum != null && updatePackNum.length() > 0;
            List<Integer> packNumList = resolvePacketIndexes(updatePackNum);
            for (int i = 0; i < packNumList.size(); i++) {
                int packNum = packNumList.get(i);
                try {
                    if (!sendPacket(channel, bean.getFile(), packNum, hasPackNumList)) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        if (this.bean != null && this.bean.getFileListener() != null) {
            this.bean.getFileListener().onDataComplete();
        }

        waitAndSendEnd(channel);
        return true;
    }

    /**
     * Builds the send order from the given numbers, or from 0 to packetCount - 1, sorted ascending
     * with duplicates kept, so [5, 2, 2] becomes [2, 2, 5]; optInt turns entries that are not
     * numbers into 0.
     */
    public final List<Integer> resolvePacketIndexes(JSONArray updatePackNum) {
        boolean hasPackNumList = updatePackNum != null && updatePackNum.length() > 0;
        List<Integer> packNumList = new ArrayList<>();
        if (hasPackNumList) {
            for (int i = 0; i < updatePackNum.length(); i++) {
                packNumList.add(updatePackNum.optInt(i));
            }
        } else {
            for (int i = 0; i < packetCount; i++) {
                packNumList.add(i);
            }
        }
        Collections.sort(packNumList);
        return packNumList;
    }

    /**
     * Waits for a writable channel as the other steps do, then cuts and frames one chunk. A false
     * return means the bean was cleared, the thread was interrupted, the link dropped, the chunk
     * could not be cut, or sending is off.
     */
    public final boolean sendPacket(Channel channel, byte[] file, int packNum, boolean hasPackNumList) {
        while (!channel.isWriteEnable() && channel.isConnected()) {
            if (bean == null) return false;
            sleepShort();
            if (Thread.currentThread().isInterrupted()) return false;

            if (waitStartTime != 0) {
                long waitTime =  System.currentTimeMillis() - waitStartTime;
                if (waitTime > SEND_WAIT_TIMEOUT_MS && bean.getFileListener() != null)  {
                    DeviceLog.log("数据发送无响应超时：doSendDataStream");
                    bean.getFileListener().onTimeout();
                }
            } else {
                waitStartTime = System.currentTimeMillis();
            }
        }
        waitStartTime = 0;

        if (!channel.isConnected()) {
            DeviceLog.log("路网发送没有连接");
            return false;
        }

        byte[] value = prepareChunk(file, packNum);
        if (value == null) {
            return false;
        }
        byte[] data = buildDataPacket(CMD_SEND_DATA, packNum, value);
        if (DebugFlags.logEnabled) {
            DeviceLog.log("发送::发送文件数据::packNum::" + packNum + " - " + value.length + " - " + data.length);

        }

        // The stop byte goes out raw, without the marker, command or checksum.
        if (!sending) {
            if (DebugFlags.logEnabled) {
                DeviceLog.log("发送::发送文件数据::stop send " + CMD_SEND_STOP);
            }
            channel.writeValue(new byte[]{CMD_SEND_STOP});
            sleepMillis(packetIntervalMs);
            Thread.currentThread().isInterrupted();
            return false;
        }

        // Polls every 20 ms while the channel reports busy; an interrupt here is only printed and
        // the loop keeps waiting.
        while (channel.isBusy()) {
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        {
            channel.writeValue(data);
            sleepMillis(packetIntervalMs);
            Thread.currentThread().isInterrupted();
        }
        return true;
    }

    /**
     * 截取指定包号的文件数据，复制失败时返回 null。
     */
    private byte[] prepareChunk(byte[] file, int packNum) {
        // Cuts packet packNum at offset packNum times chunk size, and only the last packet,
        // packetCount - 1, takes the remainder. With a 250-byte file and 100-byte chunks, packet 2
        // starts at 200 and takes 50 bytes, while an out-of-range number makes arraycopy throw and
        // yields null.
        int packetSize = chunkSize();
        int offset = packNum * packetSize;
        int length = packNum == packetCount - 1 ? bean.getFile().length - offset : packetSize;
        byte[] chunk = new byte[length];
        // A negative packet number is clamped to offset 0, and both branches copy length bytes
        // starting at seek.
        int seek = Math.max(offset, 0);
        try {
            if (seek == 0) {
                byte[] segment = new byte[length];
                System.arraycopy(file, 0, segment, 0, length);
                System.arraycopy(new byte[0], 0, chunk, 0, 0);
                System.arraycopy(segment, 0, chunk, 0, length);
            } else {
                System.arraycopy(file, seek, chunk, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return chunk;
    }

}
