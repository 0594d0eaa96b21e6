/*
 * Turns navigation maneuver icons and distances into turn-signal commands sent through AppManager,
 * skipping repeats. The static volatile fields lastSignal and syncState remember the previous icon
 * and whether the signal is matched to it (0), held off because the maneuver is still too far away
 * (1), or reset (-1). Calls do nothing when the environment disables the feature.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;

public class NavSignalManager {

    public static final String TAG = "NavSignalManager";

    /**
     * 上次转向信号，为了确保不做多余无效重发
     */
    public static volatile int lastSignal = -1;
    /**
     * 当前位置状态：-1初始化；0同步；1未同步
     */
    public static volatile int syncState = -1;

    public static void handleTurnSignal(int icon, int distance) {
        if (!AppEnvironment.getInstance().isNavSignalEnabled()) {
            return;
        }
        LogWrapper.e(TAG, "信号转向::转向图标&距离::c:" + icon + " - l:" + lastSignal + " - sync:" + syncState + " - step:" + distance);
        // Skips only when the same icon is already synced within trigger range; a changed icon, or
        // a state of 1 or -1, falls through.
        if (icon == lastSignal && syncState == 0 && distance <= AppEnvironment.getInstance().getSignalTriggerDistance()) {
            LogWrapper.e(TAG, "信号转向::转向图标与前一次相同::" + icon);
            return;
        }

        //前一次是否为转向信号
        boolean lastIsTurnSignal = 2 == lastSignal
                || 4 == lastSignal
                || 3 == lastSignal
                || 5 == lastSignal
                || 8 == lastSignal
                || 19 == lastSignal;

        lastSignal = icon;
        // If the trigger distance were 200, icon 2 at 500 sends one off command and sets state 1;
        // the same icon at 150 passes the repeat check because the state is 1, and sends the
        // left-turn command.
        if (distance > AppEnvironment.getInstance().getSignalTriggerDistance()) {
            if (syncState != 1) {
                LogWrapper.e(TAG, "信号转向::距离太远，先关闭信号");
                //位置未被同步，需要保证信号关闭
                AppManager.getInstance().onActionSignal("", -2, 0);
            }
            syncState = 1;
            return;
        }

        //同步状态
        syncState = 0;
        LogWrapper.e(TAG, "信号转向::导航图标::" + icon);
        // Switches on the icon just stored; 8 and 19 share one command.
        switch (lastSignal) {
            case 2:
                LogWrapper.e(TAG, "信号转向::导航左转");
                AppManager.getInstance().onActionSignal("", 7, 1);
                break;
            case 3:
                LogWrapper.e(TAG, "信号转向::导航右转");
                AppManager.getInstance().onActionSignal("", 8, 1);
                break;
            case 4:
                LogWrapper.e(TAG, "信号转向::导航向左行驶");
                AppManager.getInstance().onActionSignal("", 10, 1);
                break;
            case 5:
                LogWrapper.e(TAG, "信号转向::导航向右行驶");
                AppManager.getInstance().onActionSignal("", 11, 1);
                break;
            case 8:
            case 19:
                LogWrapper.e(TAG, "信号转向::导航掉头");
                AppManager.getInstance().onActionSignal("", 9, 1);
                break;
            default:
                LogWrapper.e(TAG, "信号转向::其他信号，关闭");
                if (lastIsTurnSignal) {
                    AppManager.getInstance().onActionSignal("", -2, 0);
                }
                // Resetting to -1 keeps the next call from being skipped as a repeat, even with
                // the same icon.
                syncState = -1;
                break;
        }
    }
}
