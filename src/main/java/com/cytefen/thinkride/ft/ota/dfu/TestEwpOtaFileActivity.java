/*
 * Lets a user pick a firmware pack file, copy it into the app cache, split it with PackSplitter,
 * connect to a Bluetooth device by MAC address and push the split parts to it through DfuUpgrader.
 * The steps must run in order: pick, then split (which runs by itself after a pick or from its
 * button), then connect, then start. Each step's guard checks the state the earlier steps leave
 * behind: binFile, splitParts and dfuHelper. DfuUpgrader reports through a listener whose UI work
 * is posted with runOnUiThread. A separate Messenger path can send a cancel to EwpDfuService, and
 * MessageHandler applies that service's status and progress messages to the screen.
 */
package com.cytefen.thinkride.ft.ota.dfu;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.util.log.LogRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppLog;
import unnamed.PermissionCallback2;
import unnamed.PermissionChecker;
import unnamed.PermissionManager;

public class TestEwpOtaFileActivity extends BaseProActivity {

    /**
     * Starts empty, is replaced by the saved "mac" preference and then by a "mac" intent extra. It
     * is rewritten from macInput on focus loss and on connect, and the empty default keeps
     * contains(":") from failing on null.
     */
    private String macAddress = "";


    private TextView logView;
    private Button pickButton, splitButton, connectButton, startButton, stopButton;

    EditText otaUuidInput;
    EditText otaSvcUuidInput;
    EditText otaDataUuidInput;
    EditText otaCtrlUuidInput;
    private EditText macInput;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Sent as replyTo when the service connects, so the service's replies reach MessageHandler.
     * The handler is built with no Looper argument, so it uses the looper of the thread that
     * constructs the activity.
     */
    private final Messenger mClientMessenger = new Messenger(new MessageHandler());
    /**
     * Cache copy of the picked file. It is null until a pick passes all checks, and is set back to
     * null when the copy throws or the checks fail.
     */
    private File binFile;
    private File outDir;


    /**
     * Filled by the split listener's onComplete and cleared on each new pick. onConnectClick
     * refuses an empty list, and onReadyToTransfer passes it to startUpgrade.
     */
    private List<PackSplitter.BitEntry> splitParts;

    @Override
    public int getLayoutId() {
        return R.layout.activith_chat_ewp;
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("8773OTA测试demo");
        LogRequest.send(getApplicationContext());
        SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
        String mac = sp.getString("mac", null);
        if (!TextUtils.isEmpty(mac)) {
            macAddress = mac;
        }
        String extraMac = getExtraString("mac");
        if (!TextUtils.isEmpty(extraMac)) {
            macAddress = extraMac;
        }
        macInput = findViewById(R.id.etMac);
        macInput.setText(macAddress);
        otaUuidInput = findViewById(R.id.etOtaService);
        otaSvcUuidInput = findViewById(R.id.etSvc);
        otaDataUuidInput = findViewById(R.id.etData);
        otaCtrlUuidInput = findViewById(R.id.etCtrl);
        logView = findViewById(R.id.tvLog);
        pickButton = findViewById(R.id.btnPick);
        splitButton = findViewById(R.id.btnSplit);
        connectButton = findViewById(R.id.btnConnect);
        startButton = findViewById(R.id.btnStart);
        startButton.setEnabled(false);
        stopButton = findViewById(R.id.btn_stop_upgrade);
        progressBar = findViewById(R.id.progress);
        progressText = findViewById(R.id.tv_progress);
        // File.delete removes a directory only when it is empty; mkdirs below makes sure the
        // folder exists either way before any split writes into it.
        outDir = new File(getExternalFilesDir(null), "split_out");
        if (outDir.exists()) {
            outDir.delete();
        }
        if (!outDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            outDir.mkdirs();
        }

        //默认参数
        otaUuidInput.setText("0000d0ff-3c17-d293-8e48-14fe2e4da212");
        // These defaults can be edited by the user; connectDevice parses all four fields and stops
        // with a toast if any one is malformed.
        otaSvcUuidInput.setText("00006287-3c17-d293-8e48-14fe2e4da212");
        otaDataUuidInput.setText("00006387-3c17-d293-8e48-14fe2e4da212");
        otaCtrlUuidInput.setText("00006487-3c17-d293-8e48-14fe2e4da212");



        // The hex-only filter goes in before any input reaches the field.
        setupMacInput();
        //初始化点击事件
        pickButton.setOnClickListener(this::onPickClick);
        splitButton.setOnClickListener(this::onSplitClick);
        connectButton.setOnClickListener(this::onConnectClick);
        startButton.setOnClickListener(this::onStartClick);
        stopButton.setOnClickListener(this::onStopClick);

    }

    /**
     * Guards run in order: no helper, not connected, already transferring. The parts are not
     * passed here; DfuUpgrader gets them in onReadyToTransfer. The loading indicator shown here is
     * hidden on the first progress callback (cur == 1) or on disconnect.
     */
    private void onStartClick(View v) {
        if (dfuHelper == null) {
            showToast("请先点击连接按钮,并成功连接蓝牙");
            AppLog.log("请先点击连接按钮");
            return;
        }
        if (dfuHelper!=null && !dfuHelper.isConnected()) {
            showToast("蓝牙未连接，请检查设备mac地址或设备状态");
            AppLog.log("蓝牙未连接");
            return;
        }
        if (dfuHelper!=null && dfuHelper.isTransferEnabled()){
            showToast("已在升级中");
            AppLog.log("已在升级中，请勿重复点击");
            return;
        }
        AppLog.log("444444");
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        showLoading();
        dfuHelper.setTransferEnabled(true);
        stopButton.setText("停止升级");
        stopButton.setEnabled(true);
    }

    /**
     * Sends the service cancel first, which does nothing when no service is bound, and then stops
     * the helper. While connected the button reads "disconnect" before a transfer and "stop
     * upgrade" during one, but both go through this same call.
     */
    private void onStopClick(View v) {
        sendStopMessage();
        if (dfuHelper!=null){
            if (!dfuHelper.isConnected()){
                showToast("连接已断开");
                stopButton.setEnabled(false);
            }else{
                dfuHelper.stop();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 matches the one used in onPickClick.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            showLoading();
            // The copy runs on a worker thread so stream I/O stays off the main thread; views are
            // touched only inside runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Uri uri = data.getData();
                        String path = getPickedName(uri);
                        // The extension is checked on the display name, or else the URI path. The
                        // copy below always goes to a fixed "picked_pack.bin", so the later name
                        // check only rules out a null or missing file.
                        if (!path.endsWith(".bin")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    showToast("请选择正确的文件");
                                }
                            });

                            return;
                        }
                        // Emptying the old parts stops Connect from working with the previous
                        // file's parts until the new split completes.
                        if (splitParts != null) {
                            splitParts.clear();
                        }
                        InputStream inputStream = getContentResolver().openInputStream(uri);
                        binFile = new File(getCacheDir(), "picked_pack.bin");
                        if (binFile.exists()) {
                            binFile.delete();
                        }
                        binFile.createNewFile();

                        FileOutputStream fileOutputStream = new FileOutputStream(binFile);
                        // Copies in 8 KB chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = inputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, len);
                        }
                        fileOutputStream.close();
                        inputStream.close();
                        logOnUiThread("picked " + binFile.getAbsolutePath());
                    } catch (Exception e) {
                        logOnUiThread("pick err " + e.getMessage());
                        binFile = null;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Besides null and missing, files shorter than 100 bytes are rejected.
                            // A file that passes is split right away on the main thread.
                            if (binFile == null || !binFile.exists() || !binFile.isFile() || binFile.length() < 100 || !binFile.getName().endsWith(".bin")) {
                                showToast("请选择正确的文件");
                                binFile = null;
                                hideLoading();
                                return;
                            }
                            splitBin();
                            hideLoading();
                        }
                    });
                }
            }).start();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound, and
            // the try block absorbs that.
            if (mServiceConnection != null) {
                unbindService(mServiceConnection);
            }
        } catch (Exception ignored) {
        }
    }

    private void onSplitClick(View v) {
        splitBin();
    }

    /**
     * Checks in order: Bluetooth permission, picked file, non-empty split, not already connected.
     * When permission has to be requested, the grant callback does nothing, so the user taps
     * Connect again.
     */
    private void onConnectClick(View v) {
        //先进行蓝牙权限的请求，没有开启蓝牙权限的时候不允许操作界面
        String[] permissions = PermissionManager.getBluetoothPermissions();
        if (!PermissionChecker.isGranted(this, permissions)) {
            PermissionManager.requestBluetoothPermissions(this, new PermissionCallback2() {
                @Override
                public void onGranted(List<String> permissionsGranted, boolean all) {
                }

                @Override
                public void onDenied(List<String> permissionsDenied, boolean never) {
                    showToast("请开启蓝牙权限");
                }
            });
            return;
        }
        if (binFile == null) {
            showToast("请先点击选择Bin文件按钮");
            AppLog.log("请先点击选择Bin文件按钮");
            return;
        }
        if (splitParts == null || splitParts.isEmpty()) {
            showToast("请先点击拆分bin按钮");
            AppLog.log("请先点击拆分bin按钮");
            return;
        }
        if (dfuHelper!=null && dfuHelper.isConnected()) {
            showToast("已连接，重复点击");
            AppLog.log("已连接，重复点击");
            return;
        }
        AppLog.log("333333");
        connectDevice();
    }

    /**
     * Null until the first connect; startDfu builds a new instance on a worker thread on each
     * connect.
     */
    private DfuUpgrader dfuHelper;

    /**
     * Runs on the thread started at the end of connectDevice. Each listener method that touches
     * views posts its work with runOnUiThread. Connection goes on asynchronously after
     * connectDevice returns, and onConnected is what enables Start.
     */
    private void startDfu() {
        try {
            dfuHelper = new DfuUpgrader(this, new DfuUpgrader.DfuListener() {
                @Override public void logMessage(String msg) { runOnUiThread(() -> logDfu(msg)); }
                @Override public void onError(String err) { runOnUiThread(() -> logDfuError(err)); }
                @Override public void onConnected() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopButton.setText("断开连接");
                            stopButton.setEnabled(true);
                            startButton.setEnabled(true);
                            hideLoading();
                            showToast("已连接");
                            logOnUiThread( "DFU GATT connected");
                        }
                    });
                }
                // Called with no thread switch, and hands the current splitParts to startUpgrade.
                @Override public void onReadyToTransfer() {
                    dfuHelper.startUpgrade(splitParts);
                }
                // The bar gets pct truncated to an int, for example 37.86 shows as 37, while the
                // text shows two decimals using the default locale.
                @Override public void onProgress(String stage, int cur, int total, float pct, String imgId) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cur == 1) {
                                hideLoading();
                            }
                            progressText.setText("正在发送：" + String.format("%.2f", pct) + "%" + "  "
                                    + cur + "/" + total + " imageid=" + imgId);
                            progressBar.setProgress((int) pct);
                            logOnUiThread(String.format("[dfu] %s %d/%d %f%%", stage, cur, total, pct));
                        }
                    });

                }
                // Resets both buttons and hides the progress views, so a new session needs Connect
                // again.
                @Override public void onDisconnected() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startButton.setEnabled(false);
                            stopButton.setEnabled(false);
                            hideLoading();
                            progressBar.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                            logOnUiThread("DFU disconnected");
                            showToast("已断开");
                            LogRequest.send(getApplicationContext());
                        }
                    });
                }
                // Only the stop button is disabled; Start keeps the enabled state set in
                // onConnected.
                @Override public void onComplete() { 
                     runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logOnUiThread("[dfu] all done");
                            stopButton.setEnabled(false);
                        }
                    });
                }
                private void logDfu(String msg) {
                    logOnUiThread("[dfu] " + msg);
                }
                private void logDfuError(String err) {
                    logOnUiThread("[dfu] err: " + err);
                }
            });
            dfuHelper.connectDevice(macAddress);
        } catch (Exception e) {
            runOnUiThread(() -> logStartError(e));
        }
    }

    private void logStartError(Exception e) { logOnUiThread("DFU start exception: "+e.getMessage()); }

    /**
     * Prefers the provider's DISPLAY_NAME and falls back to the URI path when the query throws,
     * returns no cursor or no row, or the column is null. For example, a document URI whose
     * display name is "fw.bin" returns "fw.bin" and passes the extension check.
     */
    private String getPickedName(Uri uri) {
        String name = uri.getPath();
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                name = c.getString(0);
            }
        } catch (Exception ignored) {
        }
        return name;
    }

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; sendStopMessage checks
     * it before use.
     */
    private Messenger mServiceMessenger;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // Sends an empty message (what 0) that carries only replyTo, so the service learns
            // where to send updates. A send failure is ignored.
            mServiceMessenger = new Messenger(binder);
            Message msg = Message.obtain();
            msg.replyTo = mClientMessenger;
            try {
                mServiceMessenger.send(msg);
            } catch (Exception ignored) {
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mServiceMessenger = null;
        }
    };


    private void sendStopMessage() {
        if (mServiceMessenger != null) {
            // No-op when the service is not bound; a RemoteException is only printed.
            Message msg = Message.obtain(null, EwpDfuService.MSG_CANCEL_DFU);
            try {
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When storage permission is missing, it is requested with no callback and the method returns,
     * so the user taps again after granting. The chooser accepts any MIME type, so the ".bin"
     * check happens after the pick.
     */
    private void onPickClick(View v) {
        String[] permissions = PermissionManager.getStoragePermissions(TestEwpOtaFileActivity.this);
        if (!PermissionChecker.isGranted(this, permissions)) {
            PermissionChecker.with(TestEwpOtaFileActivity.this)
                    .permission(permissions)
                    .request(null);
            return;
        }
        AppLog.log("11111111");
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(i, "Select pack.bin"), 1001);
    }

    /**
     * Message codes: 1 log text, 2 progress bean, 3 all done, 4 error, 500 stopped, 5 and 6 GATT
     * connected and disconnected. Codes 3, 4 and 500 unbind the service; any other code is
     * ignored.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    appendLog((String) message.obj);
                    break;
                case 2:
                    EwpDfuService.TotalProgressBean totalProgressBean = (EwpDfuService.TotalProgressBean)
                            message.obj;
                    progressBar.setProgress((int) totalProgressBean.percent);
                    // Locale.US keeps "." as the decimal mark on any device, for example "总进度 42.5
                    // %".
                    progressText.setText(String.format(Locale.US, "总进度 %.1f %%", totalProgressBean.percent));
                    break;
                case 4:
                    appendLog(">>> 错误 ❌ " + message.obj);
                    startButton.setEnabled(true);
                    unbindService(mServiceConnection);
                    break;
                case 3:
                    appendLog(">>> 全部完成 ✅");
                    startButton.setEnabled(true);
                    unbindService(mServiceConnection);
                    break;
                case 500:
                    appendLog(">>> 已停止 ❌ " + message.obj);
                    unbindService(mServiceConnection);
                    break;

                case 5:
                    appendLog("GATT 已连接");
                    break;
                case 6:
                    appendLog("GATT 断开");
                    hideLoading();
                    break;
            }
        }
    }

    /**
     * Casts logView's parent to ScrollView and scrolls it to the bottom so the newest line stays
     * in view; any other parent type makes the cast throw.
     */
    private void appendLog(String text) {
        logView.append(text);
        logView.append("\n");
        ((android.widget.ScrollView) logView.getParent()).fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public Intent onLastActivityFinish() {
        return null;
    }

    /**
     * Writes only to AppLog, not to logView. Posting keeps each call on the main thread and in the
     * order the calls were made.
     */
    private void logOnUiThread(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.log(s);
            }
        });
    }

    /**
     * Runs the split on the caller's thread, which is the main thread from both the split button
     * and the pick result. splitParts is set only through onComplete. An exception from split is
     * rethrown unchecked into the caller.
     */
    private void splitBin() {
        if (binFile == null) {
            logOnUiThread("pick bin first");
            return;
        }
        AppLog.log("2222222");
            SplitListener listener = new SplitListener() {
                @Override
                public void onLog(String msg) {
                    logOnUiThread( msg);
                }

                @Override
                public void onProgress(int done, int total) {
                    logOnUiThread(done + "/" + total);
                }

                @Override
                public void onComplete(List<PackSplitter.BitEntry> parts) {
                    logOnUiThread("split done " + parts.size());
                    splitParts = parts;
                }

                @Override
                public void onError(String msg, Exception e) {
                    logOnUiThread("split err " + msg + (e != null ? e.getMessage() : ""));
                }

            };

            PackSplitter splitter = new PackSplitter();
            try {
                splitter.split(binFile, outDir, listener);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * Normalizes the typed MAC, validates it, saves it to the "test" preferences with a
     * synchronous commit, sets the static UUIDs, then connects on a worker thread. Empty input is
     * caught only after formatting, since an empty string skips the loop.
     */
    @SuppressLint("NewApi")
    private void connectDevice() {
        macAddress = macInput.getText().toString().toUpperCase();

        // 检查是否已包含":"符号，如果没有，则添加
        if (!macAddress.contains(":")) {
            // A colon goes after every even position except the last. For example, "A1B2C3D4E5F6"
            // becomes "A1:B2:C3:D4:E5:F6", while an odd length such as "ABC" becomes "AB:C" and
            // fails isValidMac.
            StringBuilder formattedMac = new StringBuilder();
            int length = macAddress.length();

            // 遍历每个字符，每两个字符后添加一个":"
            for (int i = 1; i <= length; i++) {
                formattedMac.append(macAddress.charAt(i - 1));

                // 在每两个字符后添加一个":"，最后一组不添加
                if (i < length && i % 2 == 0) {
                    formattedMac.append(":");
                }
            }

            macAddress = formattedMac.toString().toUpperCase(); // 更新macAddress为格式化后的字符串
            macInput.setText(macAddress); // 更新EditText的文本
        }

        if (TextUtils.isEmpty(macAddress)) {
            showToast("请输入mac地址");
            return;
        }
        if (!isValidMac(macAddress)) {
            showToast("mac地址无效");
            return;
        }
        getSharedPreferences("test", MODE_PRIVATE).edit()
                .putString("mac", macAddress).commit();
        showLoading();
        // The returned device is not kept. getRemoteDevice throws IllegalArgumentException for an
        // address that is not valid.
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);

        // UUID.fromString throws IllegalArgumentException on malformed text, which is caught
        // below. These static fields are assigned before the worker thread below builds the
        // DfuUpgrader.
        try {
            DfuUpgrader.otaServiceUuid = UUID.fromString(otaUuidInput.getText().toString()); // OTA attribute service uuid
            DfuUpgrader.dfuServiceUuid = UUID.fromString(otaSvcUuidInput.getText().toString()); // OTA service uuid
            DfuUpgrader.dfuDataUuid = UUID.fromString(otaDataUuidInput.getText().toString());  // OTA data uuid
            DfuUpgrader.dfuControlPointUuid = UUID.fromString(otaCtrlUuidInput.getText().toString());  // OTA control point uuid
        } catch (IllegalArgumentException e) {
            hideLoading();
            showToast("UUID无效");
            return;
        }

        // startDfu reads macAddress and the static UUIDs that were just set on this thread.
        new Thread(() -> startDfu()).start();

    }
    /**
     * Accepted forms: 12 bare hex digits, six hex pairs joined by ':' or '-', and three
     * dot-separated groups of four hex digits. Matching is case-insensitive.
     */
    private static final Pattern[] MAC_PATTERNS = {
            Pattern.compile("^[0-9a-fA-F]{12}$"),
            Pattern.compile("^([0-9a-fA-F]{2}[:-]){5}[0-9a-fA-F]{2}$"),
            Pattern.compile("^([0-9a-fA-F]{2}-){5}[0-9a-fA-F]{2}$"),
            Pattern.compile("^([0-9a-fA-F]{4}\\.){2}[0-9a-fA-F]{4}$")
    };
    /**
     * 判断MAC地址是否有效
     *
     * @param mac 待验证的MAC地址字符串
     * @return 如果MAC地址有效返回true，否则返回false
     */
    public static boolean isValidMac(String mac) {
        // Null and empty return false; otherwise the first pattern that matches the whole string
        // returns true. For example, "A1:B2:C3:D4:E5:F6" matches the pair pattern.
        if (mac == null || mac.isEmpty()) {
            return false;
        }

        // 尝试所有可能的MAC地址格式
        for (Pattern pattern : MAC_PATTERNS) {
            Matcher matcher = pattern.matcher(mac);
            if (matcher.matches()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Non-hex characters, ':' included, are dropped from typed input and kept hex is uppercased.
     * When every character is already hex the filter returns null and the input stays as typed,
     * lowercase included; toUpperCase on focus loss and on connect covers that case.
     */
    private void setupMacInput() {
        // 设置输入过滤器，只允许输入16进制字符
        macInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       android.text.Spanned dest, int dstart, int dend) {
                StringBuilder filtered = new StringBuilder();

                for (int i = start; i < end; i++) {
                    char character = source.charAt(i);
                    if ((character >= '0' && character <= '9') || // 数字
                            (character >= 'A' && character <= 'F') || // 大写字母
                            (character >= 'a' && character <= 'f')) { // 小写字母
                        filtered.append(Character.toUpperCase(character)); // 转换为大写
                    }
                }

                // 如果过滤后的字符串与输入字符串长度一致，返回null表示接受所有字符
                if (filtered.length() == end - start) {
                    return null;
                }

                // 返回过滤后的字符串
                return filtered.toString();
            }
        }});

        // 添加焦点变化监听
        macInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus is lost, the current EditText text is read into the macAddress field
                // and formatted.
                if (!hasFocus) {
                    // The field's text replaces macAddress only when focus leaves the field.
                    macAddress = macInput.getText().toString().toUpperCase();
                }
                // Uses the same pairwise colon formatting as connectDevice, so a bare 12-digit
                // entry shows with colons once focus leaves the field.
                if (!hasFocus && !macAddress.contains(":")) { // 当EditText失去焦点且mac中不包含冒号时执行
                    StringBuilder formattedMac = new StringBuilder();
                    int length = macAddress.length();

                    // 遍历每个字符，每两个字符后添加一个冒号
                    for (int i = 1; i <= length; i++) {
                        formattedMac.append(macAddress.charAt(i - 1));

                        // 在每两个字符后添加一个冒号，最后一组不添加
                        if (i < length && i % 2 == 0) {
                            formattedMac.append(":");
                        }
                    }

                    macAddress = formattedMac.toString().toUpperCase(); // 更新macAddress为格式化后的字符串
                    macInput.setText(macAddress); // 更新EditText的文本
                }
            }
        });
    }
}
