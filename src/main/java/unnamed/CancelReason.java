package unnamed;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** AsrDispatcher.muteSystemAudio's state: 1 mute at start, 2 restore at the end, 3 both. */
@IntDef({1, 2, 3})
@Retention(RetentionPolicy.SOURCE)
public @interface CancelReason {
}
