/*
 * Runs a background loop that writes to a BLE characteristic writer in one of two modes, chosen by
 * the shared status field. In the idle mode, enqueueMessage splits each JSON message into framed
 * 104-byte packets, and run() writes them one per loop at sendIndex. In any other mode, new
 * messages are dropped, and run() performs one step of an OTA file, generic file, navigation,
 * image or wallpaper transfer per loop. After each start step it moves to a wait status until a
 * setter supplies data. The packet list, the index and the status changes in run() are guarded by
 * one ReentrantLock. Device feedback arrives through onPacketLoss and resyncPacket, which reorder
 * or realign the queue. setCharacteristic must be called before anything is written.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.greendao.SqDeviceDao;
import com.cytefen.thinkride.ft.roadnavi.RoadNaviBean;
import com.cytefen.thinkride.ft.roadnavi.RoadNaviSender;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据写入和发送逻辑
 *
 */
public class DataWriteThread extends Thread {
    /**
     * Set around each packet write in run(); resyncPacket checks it before touching the packet
     * list.
     */
    public volatile boolean writing;
    /**
     * Raised while the packet list is being trimmed or realigned; when run() sees it set, it
     * awaits writeCondition before writing.
     */
    public volatile boolean blocking;
    /**
     * Packets are neither written nor advanced while this is null.
     */
    public BleCharacteristicWriter characteristic;
    /**
     * Index into packets of the next packet run() writes; advanceSendIndex keeps it within
     * 0..65535.
     */
    public final AtomicInteger sendIndex = new AtomicInteger(0);
    /**
     * Incremented per queued packet; rotatePackets and trimPackets set it back to the list size.
     */
    public final AtomicInteger packetCount = new AtomicInteger(0);
    /**
     * rotatePackets, trimPackets and resyncPacket replace this field with new lists, so code must
     * reread the field rather than hold on to an old list.
     */
    public List<BlePacket> packets = new ArrayList<>();
    public boolean running = true;
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition writeCondition = lock.newCondition();
    /**
     * Every packet of one enqueued message carries the same id, and the id is incremented once the
     * message is queued, so onPacketLoss can find where the next message starts.
     */
    public final AtomicInteger messageId = new AtomicInteger(0);
    /**
     * Text of the most recent message that passed both the status filter and the
     * navigation-discard filter.
     */
    public String lastJson;


    /**
     * Any nonzero value means a write is still outstanding. run() then only sleeps until
     * setWritingStatus resets the value to 0, or until it forces the value to 0 itself after 3000
     * ms.
     */
    public volatile int writingStatus = 0;

    public void setWritingStatus(int status) {
        writingStatus = status;
    }

    public int getWritingStatus() {
        return writingStatus;
    }

    // 状态值
    public final int statusIdle = 0;
    /**
     * The 1000-range values drive sender-based transfers in run(). Raw values 1 to 5 and 10 come
     * in through setTaskState and setSpecialStatus for OTA file tasks.
     */
    public final int statusPrepareFile = 1000;
    /**
     * The wait state after a file start or data step: run() sleeps 5 ms per loop here until
     * setFileData moves the status to statusSendData.
     */
    public final int statusFileReady = 1001;
    public final int statusSendData = 1002;


    /**
     * Navigation, image and wallpaper each follow the pattern start, then wait, then data. run()
     * sends the start step and parks in the wait status until the matching setter stores data and
     * picks the data status.
     */
    public final int statusNaviStart = 1003;
    public final int statusNaviWait = 1004;
    public final int statusNaviData = 1005;

    //图片
    public final int statusImageReady = 1006;
    //注意图片有了进度值
    public final int statusImageWait = 1007;
    public final int statusImageData = 1008;

    public final int statusWallpaperStart = 1009;
    public final int statusWallpaperWait = 1010;
    public final int statusWallpaperData = 1011;
    /**
     * Any value other than statusIdle makes enqueueMessage, onPacketLoss and resyncPacket return
     * early. run() writes queued packets only for statusIdle and for values it has no case for.
     */
    public volatile int status = statusIdle;
    public String tdFile;
    public JSONArray wallpaperData;
    /**
     * Time the current writingStatus wait began; 0 means no wait is being timed.
     */
    public long lastWriteTime = 0;

    /**
     * Each call replaces the sender with a new one built from the bean; run() sends its start step
     * on the next loop.
     */
    public void setNaviBean(RoadNaviBean naviBean) {
        this.naviBean = naviBean;
        this.naviSender = new RoadNaviSender(naviBean);
        this.status = statusNaviStart;
    }

    /**
     * Does nothing unless both a navigation sender and a characteristic are set.
     */
    public void waitAndSendEnd() {
        if (naviSender != null && characteristic != null) {
            naviSender.waitAndSendEnd(characteristic);
        }
    }

    public void stopNavi() {
        if (naviSender != null) {
            naviSender.cancel();
        }
    }

    public FileSender fileSender;
    public RoadNaviSender naviSender;
    public FlexFile sendParam;
    public RoadNaviBean naviBean;
    public JSONArray naviData;
    public ImageSender imageSender;
    public byte[] imageBytes;
    public WallpaperSender wallpaperSender;
    public UpgradeTask wallpaperInfo;
    public JSONArray fileData;
    /**
     * Static, so every instance of this thread class shares the same flag.
     */
    public static final AtomicBoolean sendFlag = new AtomicBoolean(false);
    public JSONArray imageData;

    public boolean isSendingImage() {
        return status == statusImageData;
    }

    /**
     * Jumps straight to the data status; run() passes this array to the current image sender.
     */
    public void setImageData(JSONArray imageData) {
        this.imageData = imageData;
        this.status = statusImageData;
    }

    public void stopImage() {
        if (imageSender != null) {
            imageSender.stop();
        }
    }

    /**
     * Reports 0 until startImage has created a sender.
     */
    public int getImageProgress() {
        if (imageSender == null) {
            return 0;
        }
        return imageSender.getProgress();
    }

    /**
     * The listener is attached to the new sender before the status change, so run() never starts a
     * wallpaper sender that has no listener.
     */
    public void startWallpaper(UpgradeTask fileInfo, WallpaperTransferListener listener) {
        this.wallpaperInfo = fileInfo;
        this.wallpaperSender = new WallpaperSender(fileInfo);
        this.wallpaperSender.setListener(listener);
        this.status = statusWallpaperStart;
        LogWrapper.e("WriteThread", "开始发送壁纸::" + wallpaperSender + " - " + fileInfo);
    }

    public void startImage(byte[] imageBytes) {
        this.imageBytes = imageBytes;
        this.imageSender = new ImageSender(imageBytes);
        this.status = statusImageReady;
    }

    public void setFileSender(FileSender sender, FlexFile file) {
        this.fileSender = sender;
        this.sendParam = file;
        this.status = statusPrepareFile;
    }

    /**
     * A payload with more than 3 entries first cancels the current navigation sender. The data is
     * stored either way, and run() hands it to that same sender.
     */
    public void setNaviData(JSONArray data) {
        if (data != null && naviSender != null && data.length() > 3) {
            naviSender.cancel();
        }
        this.naviData = data;
        this.status = statusNaviData;
    }

    public void setFileData(JSONArray data) {
        this.fileData = data;
        this.status = statusSendData;
    }



    /**
     * Only 1 turns the flag on; any other value turns it off.
     */
    public void setSendFlag(int flag) {
        sendFlag.set(flag == 1);
    }

    public boolean getSendFlag() {
        return sendFlag.get();
    }


    public String iniFile;
    public JSONArray lossArray;//丢包重传的数组
    public String taskName;
    public int fileBlocks;
    public int existFileSize;

    /*
     *
     *   任务状态同步，发包线程让出控制权，同时发送特殊内容
     *   1 发送 ini 文件信令
     *   2 发送 td 文件信令
     *   3 发送文件内容
     *   4 暂停发送
     *   5 发送文件结束标志
     * */
    public void setTaskState(int taskState, String taskName, String filePath, int fileSize) {
        // fileBlocks uses integer division, so a partial last block is not counted: 2500 bytes
        // with a packetSize of 1000 would give 2. State 2 clears iniFile, and the later steps fall
        // back to tdFile only when iniFile is empty. Other states only record the task name and
        // size.
        this.existFileSize = fileSize;
        LogWrapper.e("设置发送文件相关状态", "状态值：" + taskState);
        DeviceLog.log("OTA setSpecialStatus status: " + taskState + " task:" + taskName + " path:" + filePath + " exitFileSize:" + fileSize);
        this.taskName = taskName;
        if (taskState == 1) {
            this.fileBlocks = fileSize / DeviceMessageBuilder.packetSize;
            this.iniFile = filePath;
        } else if (taskState == 2) {
            this.fileBlocks = fileSize / DeviceMessageBuilder.packetSize;
            this.iniFile = null;
            this.tdFile = filePath;
        }
        // status takes the raw task state, so run() acts on it on its next loop.
        status = taskState;
    }

    public void setSpecialStatus(int specialStatus) {
        this.status = specialStatus;
        DeviceLog.log("OTA setSpecialStatus : " + specialStatus);
    }

    public void setWallpaperData(JSONArray jsonArray) {
        this.wallpaperData = jsonArray;
        this.status = statusWallpaperData;
    }

    /**
     * Status 3 makes run() resend file data using this list; run() clears the list afterwards and
     * then moves to the end step.
     */
    public void retransmitLoss(JSONArray array) {
        this.lossArray = array;
        setSpecialStatus(3);
        LogWrapper.e("传输文件", "设置丢包重传");
        DeviceLog.log("OTA setOtaLossArray : " + (array == null ? "0" : array.length()));
    }

    /**
     * 设置写入的characteristic
     *
     * @param characteristic 特征
     */
    public void setCharacteristic(BleCharacteristicWriter characteristic) {
        this.characteristic = characteristic;
    }

    /**
     * && binds tighter than ||, so each side is a full match: msg_id 27 with either func ROAD_NAVI
     * and act poi_info, or func NAVI and act 3.
     */
    private boolean isNaviPoiMessage(JSONObject jsonObject) {
        return jsonObject.optInt("msg_id") == 27 && jsonObject.optString("func").equals("ROAD_NAVI") && jsonObject.optString("act").equals("poi_info")
                || jsonObject.optInt("msg_id") == 27 && jsonObject.optString("func").equals("NAVI") && jsonObject.optInt("act") == 3;
    }

    /**
     * 写入失败等待时丢弃导航消息
     */
    public boolean discardNaviMessages = false;

    /**
     * 添加消息
     *
     * @param jsonObject 消息
     */
    public void enqueueMessage(JSONObject jsonObject) {

        // Outside idle, messages are dropped, not kept for later.
        if (this.status != statusIdle) {
            LogWrapper.e("消息被拦截", "内容：" + jsonObject.toString());
            DeviceLog.log("BLE消息被拦截, 内容:specialStatus:" + this.status + " | " + jsonObject.toString());
            return;
        }
        // While discarding, a matching message is dropped. If it is also an ADAS match-mode or
        // connect-status request, an event with code 471 or 472 is posted instead.
        if (discardNaviMessages && isNaviPoiMessage(jsonObject)) {
            LogWrapper.e("消息被拦截", "写入失败等待：" + discardNaviMessages);
            DeviceLog.log("写入失败等待：" + discardNaviMessages + ",丢弃：" + jsonObject.toString());
            if (BleMessageRouter.isAdasMatchMode(jsonObject)) {
                EventBus.getDefault().post(new MessageEvent(471));
            }
            if (BleMessageRouter.isAdasGetConnectStatus(jsonObject)) {
                EventBus.getDefault().post(new MessageEvent(472));
            }
            return;
        }

        // Recorded before the lock is taken, so it reflects the latest accepted message even while
        // another thread holds the lock.
        lastJson = jsonObject.toString();
        lock.lock();
        try {
            String jsonString = jsonObject.toString();
            if (!TextUtils.isEmpty(jsonString)) {
                // A NUL terminator is appended before encoding, so it becomes part of the last
                // chunk.
                jsonString += "\0";
                byte[] bytes = BitFlagUtil.encode(jsonString.getBytes());

                int len = bytes.length;
                int pos = 0;

                // Splits the encoded bytes into chunks of at most 100. Each 104-byte packet has
                // 0xfe at index 0, the payload from index 3, and 0xff right after the payload;
                // bytes 1 and 2 stay 0. For example, 250 encoded bytes give chunks of 100, 100 and
                // 50, and the last packet has 0xff at index 53 followed by zeros.
                while (len > pos) {
                    int length = Math.min(len - pos, 100);

                    byte[] lengthBytes = new byte[104];//一次传输最大包大小
                    //包头和包尾标识
                    lengthBytes[0] = (byte) 0xfe;
                    lengthBytes[3 + length] = (byte) 0xff;
                    System.arraycopy(bytes, pos, lengthBytes, 3, length);
                    packets.add(packets.size(), new BlePacket(lengthBytes, messageId.get()));
                    packetCount.getAndIncrement();
                    pos += length;

                }
                // Incremented only when at least one packet was queued for this message.
                messageId.getAndIncrement();
            }
        } finally {
            lock.unlock();
        }

    }

    /**
     * Moves the packets from start onward to the front and appends the earlier ones after them,
     * stopping at the first null or empty one. The send index then restarts at 0, so the new head
     * is sent next.
     */
    private void rotatePackets(int start) {
        // Example: [A,B,C,D] with start 2 becomes [C,D,A,B]; if B were null or empty, the result
        // is [C,D,A]. Packets from start onward are copied without that check.
        List<BlePacket> lastList = new ArrayList<>();
        for (int a = start; a < packets.size(); a++) {
            lastList.add(packets.get(a));
        }
        for (int b = 0; b < start; b++) {
            //判断包队列的前几个包是否为空
            BlePacket packet = packets.get(b);
            if (packet == null || packet.isEmpty()) {
                break;
            }
            lastList.add(packets.get(b));
        }
        packets = lastList;


        //同时更新包总数
        packetCount.set(packets.size());
        //重置发包序
        sendIndex.set(0);
    }

    /**
     * Drops everything before start. The caller passes 65536 once the send index has reached
     * 65535, so the index stays within an unsigned 16-bit range.
     */
    private void trimPackets(int start) {
        // If start is at or beyond the list size, the list becomes empty.
        List<BlePacket> lastList = new ArrayList<>();
        for (int a = start; a < packets.size(); a++) {
            lastList.add(packets.get(a));
        }
        packets = lastList;


        //同时更新包总数
        packetCount.set(packets.size());
        //重置发包序
        sendIndex.set(0);
    }


    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Below 65535 the index just advances. At 65535, which is the packet just written, the first
     * 65536 packets are dropped while blocking is raised, so the next write uses what was index
     * 65536, now at index 0.
     */
    private void advanceSendIndex() {
        if (sendIndex.get() < 65535) {
            sendIndex.getAndIncrement();
        } else {
            blocking = true;
            synchronized (packets) {
                trimPackets(65536);
                sendIndex.set(0);
                blocking = false;
            }
        }
    }


    /**
     * Example: message ids [5,5,6,6,7] with a loss at 1 give id 5, and the first different id is
     * at 2. The list becomes [6,6,7,5,5] and sending restarts at the first packet of message 6. If
     * there is no later message, or lossIndex is past the end, nothing changes.
     */
    public void onPacketLoss(int lossIndex) {
        if (status != statusIdle) {
            return;
        }
        LogWrapper.e("WriteThread", ">>> packetLossIndex is " + lossIndex);
        lock.lock();
        try {
            // 从丢包位置向后找到下一条消息的首包
            int nextIndex = -1;
            if (packets.size() > lossIndex) {
                BlePacket model = packets.get(lossIndex);
                int messageId = model.getMessageId();
                for (int a = lossIndex + 1; a < packets.size(); a++) {
                    BlePacket packet = packets.get(a);
                    if (packet != null && packet.getMessageId() != messageId) {
                        nextIndex = a;
                        break;
                    }
                }
            }

            if (nextIndex >= 0) {
                rotatePackets(nextIndex);
            }
        } finally {
            lock.unlock();
        }


    }

    /**
     * Each loop takes the lock for one step: it waits out a pending write, runs one transfer step
     * chosen by status, or writes one queued packet.
     */
    @Override
    public void run() {
        while (running) {
            lock.lock();
            boolean sleepAfterUnlock = false;
            try {
                // A pending write holds back every other step. After 3000 ms without a reset,
                // writingStatus is forced to 0 so the loop cannot stall forever.
                if (writingStatus != 0) {
                    if (lastWriteTime == 0) {
                        lastWriteTime = System.currentTimeMillis();
                    }
                    if (System.currentTimeMillis() - lastWriteTime > 3000) {
                        writingStatus = 0;
                        DeviceLog.log("onCharacteristicWrite超时3秒设置writingStatus=0");
                    }

                    Thread.sleep(5);//让出资源
                    // continue still passes through finally, so the lock is released.
                    continue;
                }
                // Clearing the timestamp makes the next pending write start a fresh 3000 ms
                // window.
                lastWriteTime = 0;

                // Status 10 is where every OTA step parks; the loop sleeps 50 ms each time until
                // setTaskState or setSpecialStatus changes it.
                if (status == 10) {
                    Thread.sleep(50);
                } else if (status == statusFileReady) {
                    Thread.sleep(5);//让出资源
                } else if (status == statusNaviWait) {
                    Thread.sleep(5);//让出资源
                } else if (status == statusImageWait) {
                    Thread.sleep(5);//让出资源
                } else if (status == statusWallpaperWait) {
                    Thread.sleep(5);//让出资源
                } else if (status == 1) {
                    LogWrapper.e("发送文件", "开始信令ini");
                    DeviceLog.log("OTA send ini info task 开始:" + taskName + " iniFile:" + iniFile);
                    AddressHistoryDataSource dataSource = GlobalData.getDbHelper().getSqDeviceDao();
                    synchronized (dataSource) {
                        SqDevice device = (SqDevice) dataSource.queryBuilder().where(SqDeviceDao.Properties.Task.eq(taskName)).build().unique();
                        if (device != null) {
                            device.setExistFileName(iniFile);
                            device.setExistFileSize(existFileSize);
                            dataSource.update(device);
                            ConnectHelper.getInstance().refreshDeviceList();
                        }
                    }
                    DeviceMessageBuilder.sendOtaFileStart(iniFile, taskName, fileBlocks, characteristic);
                    status = 10;
                    DeviceLog.log("OTA send ini info task 结束:" + taskName + " iniFile:" + iniFile);
                } else if (status == 2) {
                    LogWrapper.e("发送文件", "开始信令td");
                    DeviceLog.log("OTA send tdsq info task 开始:" + taskName + " tdFile:" + tdFile);
                    AddressHistoryDataSource dataSource = GlobalData.getDbHelper().getSqDeviceDao();
                    synchronized (dataSource) {
                        try {
                            SqDevice device = (SqDevice) dataSource.queryBuilder().where(SqDeviceDao.Properties.Task.eq(taskName)).build().unique();
                            if (device != null) {
                                device.setExistFileName(tdFile);
                                device.setExistFileSize(existFileSize);
                                dataSource.update(device);
                                ConnectHelper.getInstance().refreshDeviceList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            status = 10;
                            continue;
                        }
                    }
                    DeviceMessageBuilder.sendOtaFileStart(tdFile, taskName, fileBlocks, characteristic);
                    status = 10;
                    DeviceLog.log("OTA send tdsq info task 结束:" + taskName + " tdFile:" + tdFile);
                } else if (status == 3) {
                    LogWrapper.e("发送文件", "内容:" + (TextUtils.isEmpty(iniFile) ? tdFile : iniFile));
                    DeviceLog.log("OTA 发送文件内容 :" + (TextUtils.isEmpty(iniFile) ? tdFile : iniFile));
                    DeviceMessageBuilder.sendOtaFileData((TextUtils.isEmpty(iniFile) ? tdFile : iniFile), taskName, characteristic, lossArray, fileBlocks, DeviceMessageBuilder.packetSize);
                    lossArray = null;
                    status = 5;
                } else if (status == 4) {
                    LogWrapper.e("发送文件", "暂停");
                    DeviceMessageBuilder.pauseOtaFile(characteristic);
                    status = 10;
                } else if (status == 5) {
                    LogWrapper.e("发送文件", "结束");
                    DeviceLog.log("OTA 发送文件结束 ");
                    DeviceMessageBuilder.sendOtaFileEnd(characteristic);
                    // The posted type is 6 when the path contains "_config.", otherwise 9.
                    String pt = TextUtils.isEmpty(iniFile) ? tdFile : iniFile;
                    int type = 9;
                    if (pt.contains("_config.")) {
                        type = 6;
                    }
                    EventBus.getDefault().post(new ErrorResult(type, pt));
                    status = 10;
                } else if (status == statusPrepareFile) {
                    if (fileSender != null) {
                        fileSender.sendFileStart(sendParam, characteristic);
                        status = statusFileReady;
                    } else {
                        resetStatus();
                    }

                } else if (status == statusSendData) {
                    if (fileSender != null) {
                        LogWrapper.e("WriteThread", "发送文件数据====>>>>");
                        fileSender.sendFileData(characteristic, fileData);
                        status = statusFileReady;
                    } else {
                        resetStatus();
                    }
                } else if (status == statusNaviStart) {
                    if (naviSender != null) {
                        naviSender.sendFileStart(naviBean, characteristic);
                        status = statusNaviWait;
                    } else {
                        resetStatus();
                    }
                } else if (status == statusNaviData) {
                    if (naviSender == null) {
                        resetStatus();
                    } else {
                        LogWrapper.e("WriteThread", "发送文件数据====>>>>");
                        boolean end = naviSender.sendFileData(characteristic, naviData);
                        // resetStatus before assigning statusNaviWait has no lasting effect: true
                        // ends in the wait status, false ends in idle, just as in the image and
                        // wallpaper branches.
                        if (end) {
                            resetStatus();
                            status = statusNaviWait;
                        } else {
                            resetStatus();
                        }
                    }
                } else if (status == statusImageReady) {
                    if (imageSender != null) {
                        imageSender.sendFileStart(imageBytes, characteristic);
                        status = statusImageWait;
                    } else {
                        resetStatus();
                    }
                } else if (status == statusImageData) {
                    if (imageSender == null) {
                        resetStatus();
                    } else {
                        LogWrapper.e("WriteThread", "发送文件数据====>>>>");
                        boolean end = imageSender.sendFileData(characteristic, imageData);
                        if (end) {
                            status = statusImageWait;
                        } else {
                            resetStatus();
                        }
                    }
                } else if (status == statusWallpaperStart) {
                    if (wallpaperSender != null) {
                        wallpaperSender.sendFileStart(wallpaperInfo, characteristic);
                        status = statusWallpaperWait;
                    } else {
                        resetStatus();
                    }
                } else if (status == statusWallpaperData) {
                    if (wallpaperSender == null) {
                        resetStatus();
                    } else {
                        boolean end = wallpaperSender.sendFileData(characteristic, wallpaperData);
                        if (end) {
                            status = this.statusWallpaperWait;
                        } else {
                            resetStatus();
                        }
                    }
                } else {
                    // Reached for statusIdle and for any status without a case above.
                    if (blocking) {
                        writeCondition.await();
                    }

                    writing = true;
                    int sendIndexValue = sendIndex.get();
                    if (packets != null && packets.size() > 0) {
                        // When the index is past the end, or no characteristic is set, nothing is
                        // written and the index stays where it is.
                        if (sendIndexValue < packets.size() && characteristic != null) {
                            BlePacket packet = packets.get(sendIndexValue);
                            if (packet != null) {
                                packet.setIndex(sendIndexValue);
                                if (characteristic != null) {
                                    characteristic.writeValue(packet.getData());
                                }
                                advanceSendIndex();
                            }
                        }
                    }
                    writing = false;
                    sleepAfterUnlock = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                writing = false;
                writeCondition.signalAll();
                sleepAfterUnlock = true;
            } finally {
                lock.unlock();
            }
            // Sleeping after the unlock lets enqueueMessage and the loss handlers take the lock
            // between writes. The pause is 1 ms while packets are queued and 1000 ms when the list
            // is empty.
            if (sleepAfterUnlock) {
                try {
                    Thread.sleep(packets != null && packets.size() > 0 ? 1 : 1000);//让出资源
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Only the status changes; sender objects and data arrays are kept.
     */
    public void resetStatus() {
        status = statusIdle;
    }

    /**
     * Realigns sendIndex to the index the device asks for. It is ignored outside idle and for
     * values outside 0..65535.
     */
    public void resyncPacket(int requestIndex) {
        if (status != statusIdle) {
            return;
        }
        if (requestIndex < 0 || requestIndex > 65535) {
            DeviceLog.log("包序超出范围，请求包序为" + requestIndex);
            return;
        }

        lock.lock();
        try {
            if (writing) {
                writeCondition.await();
            }
            blocking = true;
            int packetId = sendIndex.get();
            // During road navigation, a request whose stored packet text contains one of these
            // navigation field names is ignored, and blocking is lowered before the return.
            if (GlobalData.getInstance().isNavigating()) {
                DeviceFunction sqFunction = ConnectHelper.getSelectedFunction();
                if (sqFunction != null && sqFunction.isRoadNavi()) {
                    byte[] strBytes = packets.get(requestIndex).getData();
                    String packetStr = new String(strBytes);
                    boolean navContent = packetStr.contains("altitude") || packetStr.contains("poi_info") ||
                            packetStr.contains("path_retain_distance") || packetStr.contains("cur_unittype") ||
                            packetStr.contains("next_road") || packetStr.contains("ain_time");
                    if (navContent) {
                        DeviceLog.log("8762DW组合屏丢包，导航信息return");
                        blocking = false;
                        return;
                    }
                }
            }
            // If the request is ahead of the local index, copies of one packet holding an encoded
            // "{}" are appended at the end of the list, (requestIndex - packetId) times, all with
            // message id 0. For example, request 10 with a local index of 7 appends 3.
            if (requestIndex > packetId) {
                System.out.println("包序异常，请求的包序比手机缓存的包序大，请求包序为" + requestIndex + " 本地缓存包序为" + packetId + "\n");
                byte[] scratch = new byte[104];
                byte[] json = BitFlagUtil.encode("{}\0".getBytes());
                scratch[0] = (byte) 0xfe;
                scratch[3 + json.length] = (byte) 0xff;
                System.arraycopy(json, 0, scratch, 3, json.length);
                BlePacket packet = new BlePacket(scratch, 0);
                for (int i = 0; i < requestIndex - packetId; ++i) {
                    packets.add(packet);
                }
            } else {
                // If the request is more than 100 behind, the first (packetId - requestIndex)
                // packets are dropped; smaller gaps keep the list as it is. For example, local
                // index 300 with request 150 removes 150 packets.
                int sizeToBeRemoved = packetId - requestIndex;
                if (sizeToBeRemoved > 100) {
                    System.out.println("包序异常，请求的包序比手机缓存的包序小太多，请求包序为" + requestIndex + " 本地缓存包序为" + packetId + "\n");
                    List<BlePacket> newList = packets.subList(sizeToBeRemoved, packets.size());
                    packets = new ArrayList<>(newList);
                }
            }
            sendIndex.set(requestIndex);
            // A request for index 0 empties the queue entirely.
            if (requestIndex == 0) {
                packets.clear();
                sendIndex.set(0);
            }

            blocking = false;
        } catch (Exception e) {
            e.printStackTrace();
            blocking = false;
        } finally {
            lock.unlock();
        }
    }




    /**
     * True only for OTA states 1 to 3; the pause, end and parked values 4, 5 and 10 return false.
     */
    public boolean isFileTask() {
        return status == 1 || status == 2 || status == 3;
    }
}
