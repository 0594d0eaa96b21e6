/*
 * Answers screen-visibility questions from three sources: the business switch for user info, the
 * basic-function status for simple mode, and ConnectionMode.isMaster for all the rest. The SDK
 * menu switch is the inverse of the master switch. bind attaches a click listener to a view found
 * by its tag.
 */
package unnamed;

import android.view.View;

import com.business.BusinessUtil;
import com.cytefen.thinkride.util.AppUtil;

/**
 * The app-state switches the screens ask: user info and avatar follow the flavor's business
 * switch, the simple mode is the basic-function mode, and the rest follow how this build runs
 * (ConnectionMode: the maker's own app or an embedded SDK).
 */
public class AppStateUtil {

    private AppStateUtil() {
    }

    /** Header with login text and avatar on the mine page. */
    public static boolean showHeader() {
        // The header and the avatar read the same switch, so turning user info off hides both.
        return BusinessUtil.isUserInfoEnable();
    }

    /** The user's avatar on shared ride data. */
    public static boolean isShowAvatar() {
        return BusinessUtil.isUserInfoEnable();
    }

    /** Basic-function mode: no account or server data. */
    public static boolean isSimpleMode() {
        return AppUtil.isBasicFunctionalStatus();
    }

    /** Server loads such as the motor info. */
    public static boolean isActive() {
        // The active, guide, GIF and record switches all follow isMaster, so they always change
        // together.
        return ConnectionMode.isMaster();
    }

    /** The one-time exosphere guide on the home page. */
    public static boolean isGuideEnabled() {
        return ConnectionMode.isMaster();
    }

    /** The SDK menu on the home device card, for a host app that embeds the SDK. */
    public static boolean isSdkMenuEnabled() {
        // This is the only switch that is true when isMaster is false, so the SDK menu never shows
        // alongside the guide, GIF icons or record prompt.
        return !ConnectionMode.isMaster();
    }

    /** Animated (GIF) icons in dialogs. */
    public static boolean isGifSupported() {
        return ConnectionMode.isMaster();
    }

    /** The record-audio permission prompt (voice assistant). */
    public static boolean isRecordEnabled() {
        return ConnectionMode.isMaster();
    }

    /** Sets the listener on the view under root that carries the given tag. */
    public static void bind(View root, String tag, View.OnClickListener listener) {
        // A null root, or a tag that matches no view, leaves every listener unchanged.
        // findViewWithTag checks the root itself and then its descendants, and takes the first
        // match.
        if (root == null) {
            return;
        }
        View view = root.findViewWithTag(tag);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
