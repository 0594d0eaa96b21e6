/*
 * Receives JSON instruction messages on the DVR port channel and routes each one by its action
 * code, mostly to the StatisticsManager singleton and, for Wi-Fi hotspot results, to the EventBus.
 * Construction fills the FileAssistant singleton with the cache, image and local storage paths, so
 * they are set before any message is handled. Each message is parsed and dispatched on its own,
 * with no state kept between calls.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrInstruction;
import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;

public class DvrPortController extends BaseSession<Object, Object, Object> {

    public DvrPortController(Connection cnn, Config config, ConnectionListener listener) {
        // Binds this session to the DVR port channel and hands the connection, config and listener
        // to the base session.
        super(OtaChannel.PORT_DVR, cnn, config, listener);
        initStoragePaths();
    }

    @Override
    public void onMessage(String msg) {
        LogWrapper.e("指令数据：" + msg);

        // A reply that is empty, null or malformed yields no instruction and is skipped.
        DvrInstruction instruction;
        try {
            // A new Gson instance maps the whole JSON text onto DvrInstruction, and any field the
            // message leaves out is not set from it.
            instruction = new Gson().fromJson(msg, DvrInstruction.class);
        } catch (JsonParseException e) {
            LogWrapper.e("DvrPortController", "unparsable instruction: " + e.getMessage());
            return;
        }
        if (instruction == null) {
            return;
        }
        // An action code with no case here, such as 0, matches nothing, so the message is dropped
        // without effect.
        switch (instruction.getAct()) {
            case -1:
                // Code -1 opens the DVR home page with the device, its capabilities and the tab to
                // show.
                StatisticsManager.getInstance().startDvrHomePage(instruction.getMac(), instruction.getTuc(), instruction.getStartType(),
                        instruction.isLockSupport(), instruction.getDefaultTab());
                break;

            case 1:
                // Codes 1 to 3 and 7 carry no payload and only trigger a request, while codes 4 to
                // 6 pass a value taken from the message.
                StatisticsManager.getInstance().requestCirculatePeriod();
                break;

            case 2:
                StatisticsManager.getInstance().requestRecordStatus();
                break;

            case 3:
                StatisticsManager.getInstance().requestMirrorStatus();
                break;

            case 4:
                StatisticsManager.getInstance().setRecordStatus(instruction.getStatus());
                break;

            case 5:
                StatisticsManager.getInstance().setMirrorStatus(instruction.getStatus());
                break;

            case 6:
                StatisticsManager.getInstance().setCirculatePeriod(instruction.getCirculatePeriod());
                break;

            case 7:
                StatisticsManager.getInstance().requestSdCardFree();
                break;

            case 8:
                // Code 8 carries the outcome of a Wi-Fi hotspot request and is posted as an event
                // for any subscriber instead of going to StatisticsManager.
                EventBus.getDefault().post(new WifiApResultEvent(instruction.getResult(),
                        instruction.getWifiName(), instruction.getWifiPassword()));
                break;

            case 9:
                // The shortcut lists are given the raw message, because they parse their own fields
                // from it.
                StatisticsManager.getInstance().shortcutDownloadAndSave(msg);
                break;

            case 10:
                StatisticsManager.getInstance().shortcutLockVideo(msg);
                break;
        }
    }

    //region #public 初始化文件存储路径
    public final void initStoragePaths() {
        Context context = ConfigSource.getContext();

        // 设置缓存路径
        FileAssistant.INSTANCE.setCachePath(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());

        // 设置缓存图片路径
        FileAssistant.INSTANCE.setCacheImagePath(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());

        // 设置本地路径
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Android 10 the public DCIM directory on shared storage is stored as an
            // absolute path.
            FileAssistant.INSTANCE.setLocalPath(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath());
        } else {
            // From Android 10 onward only the bare DCIM directory name is kept, a relative path
            // rather than an absolute one.
            FileAssistant.INSTANCE.setLocalPath(Environment.DIRECTORY_DCIM);
        }

        // The three paths are read back from FileAssistant and logged so the values it actually
        // holds can be checked.
        LogWrapper.e("DvrPortController", "cache path::" + FileAssistant.INSTANCE.getCachePath());
        LogWrapper.e("DvrPortController", "cache image path::" + FileAssistant.INSTANCE.getCacheImagePath());
        LogWrapper.e("DvrPortController", "local path::" + FileAssistant.INSTANCE.getLocalPath());
    }
    //endregion
}
