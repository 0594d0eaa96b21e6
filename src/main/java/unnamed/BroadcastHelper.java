package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * The navigation broadcast state (PreferencesManager's broadcast mode): set on the event bus,
 * where the navigation screens pick it up.
 */
public final class BroadcastHelper {

    private BroadcastHelper() {
    }

    public static void setState(int state) {
        EventBus.getDefault().post(new MessageEvent(state));
    }
}
