/*
 * Drives an OTA file transfer to a connected unit over an OtaChannel, using one shared instance
 * reached through getInstance. JSON events arrive at handleEvent, which posts progress, error,
 * install and type events on the EventBus and routes file requests to handleRequest. handleRequest
 * either restarts a transfer or, through dispatchTransfer, resends the lost packets. The fields
 * filePath, fileSource and mode are shared state: startTransfer and startFileSend set them, the
 * send paths read them, and abort and finish clear the source and set mode to -1. Every outgoing
 * step is an OtaInstruction handed to sendInstruction, which drops it when no channel is set.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.lorrilin.data.greendao.SqDeviceDao;
import com.cytefen.thinkride.ft.process.mobile.ota.OtaInstruction;
import com.cytefen.thinkride.ft.process.wifi.deivce.msg.event.EventInstruction;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * OTA设备工作管理
 */

public class OtaManager {
    public String filePath;
    /**
     * Besides 0, 1 and 2, mode is set to -1 by resetMode, abort and finish. It is volatile, so a
     * value written on one thread is seen by readers on others.
     */
    public volatile int mode = 0;//暂停重启或者发包方式 0：初始化 1：分包传 2：文件传
    /**
     * A null source sends a unit's request down the other branch: dispatchTransfer falls back to
     * sendFromDevice, and handleRequest restarts with startTransfer instead of resending.
     */
    public FileSource fileSource;
    public String tuc;
    public int status;
    /**
     * Stays null until setChannel is called; isConnected and sendInstruction both check for that
     * before using it.
     */
    public OtaChannel otaChannel;

    public static OtaManager getInstance() {
        return OtaManager.InstanceHolder.getInstance();
    }

    public String getTuc() {
        return tuc;
    }

    public int getMode() {
        return mode;
    }

    /**
     * 设备是否连接
     */
    public boolean isConnected() {
        if (otaChannel == null) {
            return false;
        }
        return otaChannel.isOpen();
    }

    /**
     * 发送文件是否准备好。
     */
    public boolean isReady() {
        // Ready needs both a non-zero status and a non-empty tuc, as set together by
        // setStatus.
        return status != 0 && !TextUtils.isEmpty(tuc);
    }

    public void resetMode() {
        // -1 matches no transfer mode, so isPacketModeActive(-1) and isFileModeActive(-1) both
        // report false until a send sets mode again.
        mode = -1;
    }

    /**
     * 中断传输
     */
    public void abort() {
        // Dropping the source means a later request from the unit goes through startTransfer or
        // sendFromDevice rather than resending the old source.
        fileSource = null;
        mode = -1;
        sendInstruction(new OtaInstruction(5));
    }

    /**
     * 断点重传
     */
    public void resendInPackets(int fileType, int step) {
        // Reuses the stored source. If it is null, startFileSend still sets mode to 1 and then
        // returns without sending anything.
        sendInPackets(fileSource, fileType, step);
    }

    /**
     * 断点重传
     */
    public void resendAsFile(int fileType, int step) {
        sendAsFile(fileSource, fileType, step);
    }


    /**
     * app请求发ota文件 断点发送
     * 0 : ini   1 : td升级文件
     */
    public void resumeInPackets(int step) {
        boolean dataFile = FileNameUtils.isDataFile(filePath);
        // fileType 1 when FileNameUtils reports a data file, else 0; startFileSend maps 0 to the
        // primary path and 1 to the secondary path.
        int fileType = dataFile ? 1 : 0;
        sendInPackets(fileSource, fileType, step);
    }

    public void setStatus(int status, String tuc) {
        this.status = status;
        this.tuc = tuc;
        LogWrapper.e("ota设备设置", "status:" + status + ", otaTuc:" + tuc);
    }

    /**
     * app请求发ota文件
     *
     * @param instructionType 指令类型
     * @param lost 丢包数组
     */
    public void sendFile(int instructionType, JSONArray lost) {

        //设置错误信息
        boolean configFile = filePath.contains("_config.");
        // A path containing "_config.", such as "a_config.ini", gives step 5, and any other path
        // gives step 8. The ErrorResult is posted before the existence check, so it goes out even
        // when the file is missing.
        int step = configFile ? 5 : 8;
        EventBus.getDefault().post(new ErrorResult(step, filePath));

        //判断文件是否存在
        File nfile = new File(filePath);
        if (!nfile.exists()) {
            LogWrapper.e("发送文件", "文件不存在");
            return;
        }

        // lossArrayList stays null when lost is null and is passed on that way. Otherwise each
        // entry is read with optInt, so a non-number becomes 0, and it is stored as a decimal
        // string: [3, 7] gives "3", "7".
        ArrayList<String> lossArrayList = null;
        if (lost != null) {
            lossArrayList = new ArrayList<>();
            for (int i = 0; i < lost.length(); i++) {
                int id = lost.optInt(i);
                lossArrayList.add(String.valueOf(id));
            }
        }
        // The length comes from fileSource, except in three cases that use the file's length on
        // disk: there is no source, the source reports 0, or a fixed-size source is sending a
        // config file.
        long fileLength = 0;
        if (fileSource != null && fileSource != null) {
            fileLength = fileSource.getFileLength();
            if (configFile && fileSource.isFileSizeFixed()) {
                fileLength = nfile.length();
            }
        }
        if (fileLength == 0) {
            fileLength = nfile.length();
        }
        // instructionType is 4 when called from sendPackageFile and 7 when called from
        // sendAlternateFile; the index is always 0.
        OtaInstruction instruction = new OtaInstruction(instructionType);
        instruction.setIndex(0);
        instruction.setFileName(filePath);
        instruction.setLossArrayList((ArrayList) lossArrayList);
        instruction.setFileLength(fileLength);
        sendInstruction(instruction);
    }

    /**
     * 按当前文件类型通知设备准备文件
     */
    public void sendFileTo(SqDevice sqDevice, int step) {
        boolean dataFile = FileNameUtils.isDataFile(filePath);
        int fileType = dataFile ? 1 : 0;
        startTransfer(sqDevice, fileType, step);
    }

    /**
     * Returns before touching any state when the channel is closed. Otherwise it drops fileSource
     * and sets mode 0, so the unit's next request is served by sendFromDevice. It then sends
     * instruction 1 with the file name, the device's task and the step as the index.
     */
    public void startTransfer(SqDevice sqDevice, int fileType, int step) {
        if (!isConnected()) {
            return;
        }

        OtaInstruction instruction = new OtaInstruction(1);
        fileSource = null;
        mode = 0;
        // fileType 0 takes the device's ini file name, and any other value takes its td file name.
        if (fileType == 0) {//ini config
            filePath = sqDevice.getIniFileName();
        } else {
            filePath = sqDevice.getTdFileName();//td file
        }
        String task = sqDevice.getTask();

        instruction.setFileName(filePath);
        instruction.setTask(task);
        instruction.setIndex(step);
        sendInstruction(instruction);
    }


    //ini | td
    //mode 1 partial
    //mode 2 full file
    public void handleRequest(SqDevice sqDevice, String fileName, JSONArray lost) {

        //无缺失包列表时重新开始传输
        if ((lost.length() == 1 && lost.optInt(0) == -1)) {
            // A lost list holding only -1 (what handleEvent builds when the event carries none)
            // means start over. With a source, the transfer is resent from step 0 in the current
            // mode, and any mode other than 1 uses the whole-file path. Without a source, the unit
            // is asked to start again through startTransfer. lost must not be null here.
            if (fileSource != null) {
                if (mode == 1) {
                    // A file name containing "_config.ini" selects fileType 0; anything else, null
                    // included, selects fileType 1.
                    if (isConfigFile(fileName)) {
                        OtaManager.getInstance().resendInPackets(0, 0);
                    } else {
                        OtaManager.getInstance().resendInPackets(1, 0);
                    }
                } else {
                    if (isConfigFile(fileName)) {
                        OtaManager.getInstance().resendAsFile(0, 0);
                    } else {
                        OtaManager.getInstance().resendAsFile(1, 0);
                    }
                }
            } else {
                if (isConfigFile(fileName)) {
                    OtaManager.getInstance().startTransfer(sqDevice, 0, 0);
                } else {
                    OtaManager.getInstance().startTransfer(sqDevice, 1, 0);
                }
            }
        } else {//发送缺失包
            // Any other list, including an empty one or one holding -1 alongside other entries, is
            // treated as packet numbers to resend.
            OtaManager.getInstance().dispatchTransfer(sqDevice, lost);
        }
    }

    /**
     * 处理ota 发包接收请求
     */
    public void dispatchTransfer(SqDevice sqDevice, JSONArray lost) {
        // Without a source, the file is looked up in task storage by sendFromDevice. With a
        // source, mode 1 resends packets through instruction 4, and any other mode, 0 included,
        // uses instruction 7.
        if (fileSource == null) {
            sendFromDevice(sqDevice, lost);
        } else {
            if (mode == 1) {
                sendPackageFile(lost);//发送缺失包
            } else {
                sendAlternateFile(lost);//处理补发
            }
        }
    }

    public final void sendInstruction(OtaInstruction instruction) {
        if (otaChannel != null) {
            otaChannel.send(instruction);
        }
    }

    public void setChannel(OtaChannel otaChannel) {
        this.otaChannel = otaChannel;
    }

    public void handleEvent(String data) {
        Gson gson = new Gson();
        EventInstruction eventInstruction = gson.fromJson(data, EventInstruction.class);
        int eventType = 0;
        // Act 1 is posted as event type 2 with progress and size, act 3 keeps the device's type
        // and status, act 4 (the unit asks for a file) goes to handleRequest, and acts 108 and 11
        // post InstallEvent for type 1 or TypeEvent for type 2.
        // Other values are ignored.
        switch (eventInstruction.getAct()) {
            case 1://升级进度
                // The current mode travels with both kinds of progress event; act 1 always reports
                // type 2 and status 1.
                eventType = 2;
                EventBus.getDefault().post(new ProgressEvent(eventType, 1, eventInstruction.getProgress(), eventInstruction.getFileSize(), mode));
                break;
            case 3://升级文件传输
                int type = eventInstruction.getType();
                EventBus.getDefault().post(new ProgressEvent(type, eventInstruction.getStatus(), mode));
                break;
            case 2://传输错误
                EventBus.getDefault().post(new ErrorResult(eventInstruction.getStep(), eventInstruction.getFileName()));
                break;
            case 4://设备请求文件
                JSONArray lost = new JSONArray();
                // A missing lost array becomes [-1], which handleRequest reads as a request to
                // start over.
                for (int index : eventInstruction.getLost() == null ? new int[]{-1} : eventInstruction.getLost()) {
                    lost.put(index);
                }
                // The request is served for DeviceWrapper's current device, not a device named in
                // the event.
                handleRequest(DeviceWrapper.INSTANCE.getCurrentDevice(), eventInstruction.getFileName(), lost);
                break;
            case 108:
                int install = eventInstruction.getType();
                if (install == 1) {
                    EventBus.getDefault().post(new InstallEvent(108));
                } else if (install == 2) {
                    EventBus.getDefault().post(new TypeEvent(108));
                }
                break;
            case 11:
                int type11 = eventInstruction.getType();
                if (type11 == 1) {
                    EventBus.getDefault().post(new InstallEvent(11));
                } else if (type11 == 2) {
                    EventBus.getDefault().post(new TypeEvent(11));
                }
                break;
        }
    }

    /**
     * 以mode 1开始发送文件
     */
    public void sendInPackets(FileSource fileSource, int fileType, int step) {
        // Mode 1 is the packet transfer and uses instruction 3; sendAsFile pairs mode 2, the
        // whole-file transfer, with instruction 6.
        startFileSend(fileSource, fileType, step, 1, 3);
    }

    /**
     * Order matters here. The connection check comes first, so nothing changes while offline.
     * fileSource and mode are stored before the null check, so a null source still leaves mode set
     * and fileSource cleared. The chosen path then becomes filePath, which later sendFile calls
     * read.
     */
    public void startFileSend(FileSource fileSource, int fileType, int step, int mode, int instructionType) {
        boolean connected = isConnected();
        if (!connected) {
            LogWrapper.e("发送File开始，但OTA端口没连接" + mode + " - " + instructionType);
            return;
        }
        this.fileSource = fileSource;
        this.mode = mode;

        OtaInstruction instruction = new OtaInstruction(instructionType);
        if (fileSource == null) {
            return;
        }
        if (fileType == 0) {//ini config
            filePath = fileSource.getPrimaryPath();
        } else {//td file
            filePath = fileSource.getSecondaryPath();
        }

        LogWrapper.e("发送File开始，OTA端口已连接:" + mode + " - " + instructionType + " - " + fileType + " - " + step + " - " + filePath + "\n" + this.fileSource);
        BleConnectionManager.logMessage("发送File开始，OTA端口已连接:" + mode + " - " + instructionType + " - " + fileType + " - " + step + " - " + filePath + "\n" + this.fileSource);
        instruction.setFileName(filePath);
        instruction.setIndex(step);
        sendInstruction(instruction);
    }

    /**
     * ota通知设备接收缺失包文件
     */
    public void sendPackageFile(JSONArray lost) {
        // Instruction 4 carries the lost packet numbers and the file length that sendFile works
        // out.
        sendFile(4, lost);
    }

    public void sendAsFile(FileSource fileSource, int fileType, int step) {
        // Mode 2 with instruction 6 is the whole-file counterpart of sendInPackets.
        startFileSend(fileSource, fileType, step, 2, 6);
    }

    /**
     * ota通知设备接收补发文件
     */
    public void sendAlternateFile(JSONArray lost) {
        sendFile(7, lost);
    }

    public boolean isPacketModeActive(int mode) {
        if (mode == 1) {
            return true;
        }
        // Passing -1 means "use the current mode"; any other value is checked as it stands.
        // isFileModeActive follows the same rule.
        return mode == -1 && this.mode == 1;
    }

    public boolean isFileModeActive(int mode) {
        if (mode == 2) {
            return true;
        }
        return mode == -1 && this.mode == 2;
    }

    public void finish() {
        fileSource = null;
        mode = -1;
        // Clears the same state as abort but sends instruction 8 instead of 5.
        sendInstruction(new OtaInstruction(8));
    }

    public final boolean isConfigFile(String fileName) {
        // Narrower than the "_config." test in sendFile and sendFromDevice: "x_config.txt" matches
        // there but not here.
        return !TextUtils.isEmpty(fileName) && fileName.contains("_config.ini");
    }

    public int getStatus() {
        return status;
    }

    /** Transfer type: the current mode (1 theme packets, 2 wallpaper file). */
    public int getTransferType() {
        return mode;
    }

    public void setThemeTransferState(int state) {
        // Writes mode without any check, and the wallpaper setter below does the same, so any
        // value is accepted, including ones the send paths never use.
        mode = state;
    }

    public void setWallpaperTransferState(int state) {
        mode = state;
    }

    /** Status 2 is set while a firmware upgrade runs; tuc then holds the upgrading device's tuc. */
    public boolean isUpgrading() {
        return status == 2;
    }

    public String getUpgradingTuc() {
        // Never returns null; a tuc that has not been set reads as an empty string.
        return tuc == null ? "" : tuc;
    }

    public void stopTransfer() {
        abort();
    }

    public void sendFileEnd(SqDevice sqDevice, int step) {
        // Delegates to sendFileTo, so it starts a new request (instruction 1) for the file type
        // matching the current filePath.
        sendFileTo(sqDevice, step);
    }

    /**
     * 失败重传
     */
    public void restartAsFile(int step) {
        boolean dataFile = FileNameUtils.isDataFile(filePath);
        int fileType = dataFile ? 1 : 0;
        // Cancelling the old source before handing it to sendAsFile lets the transfer in progress
        // stop before the same source is sent again.
        if (fileSource != null) {
            fileSource.setCancelled(true);
        }

        // sendAsFile stores this same source again and switches mode to 2.
        sendAsFile(fileSource, fileType, step);
    }

    /**
     * 处理ota 发包接收请求
     */
    public void sendFromDevice(SqDevice sqDevice, JSONArray lost) {
        // Reads the filePath last stored by startTransfer or startFileSend; it must be non-null
        // for the contains check below.
        String path = this.filePath;
        String task = sqDevice.getTask();
        //设置错误信息
        boolean configFile = path.contains("_config.");//path filename
        int step = configFile ? 5 : 8;
        EventBus.getDefault().post(new ErrorResult(step, path));

        //判断文件是否存在
        File nfile = new File(StorageUtil.getStorageRoot(GlobalData.getAppContext()) + File.separator + task + File.separator + path);
        if (!nfile.exists()) {
            LogWrapper.e("发送文件", "文件不存在");
            return;
        }

        //更新td对应文件的路径
        AddressHistoryDataSource dataSource = GlobalData.getDbHelper().getSqDeviceDao();
        // Locking on the DAO object serialises this query and update with any other code that
        // locks on the same object. greenDAO's unique() expects at most one row per task.
        synchronized (dataSource) {
            // When a stored row exists for the same task it replaces the device passed in, so the
            // sizes sent below come from the database rather than the caller's copy.
            SqDevice stored = (SqDevice) dataSource.queryBuilder().where(SqDeviceDao.Properties.Task.eq(task)).build().unique();
            if (stored != null) {
                stored.setExistFileName(path);
                dataSource.update(stored);
                sqDevice = stored;
            }
        }

        ArrayList<String> lossArrayList = null;
        if (lost != null) {
            lossArrayList = new ArrayList<>();
            for (int i = 0; i < lost.length(); i++) {
                int id = lost.optInt(i);
                lossArrayList.add(String.valueOf(id));
            }
        }
        //通知设备开始传包
        OtaInstruction instruction = new OtaInstruction(2);
        instruction.setIndex(0);
        instruction.setFileName(filePath);
        instruction.setTask(task);
        instruction.setLossArrayList((ArrayList) lossArrayList);
        instruction.setTdFileSize(sqDevice.getTdFileSize());
        instruction.setIniFileSize(sqDevice.getIniFileSize());
        sendInstruction(instruction);
    }

    public static class InstanceHolder {
        /**
         * Created when the holder class is first loaded; getInstance returns whatever this field
         * holds.
         */
        public static volatile OtaManager instance = new OtaManager();

        private InstanceHolder() {}

        public static OtaManager getInstance() {
            return InstanceHolder.instance;
        }
    }
}
