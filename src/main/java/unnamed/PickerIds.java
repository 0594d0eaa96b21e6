/*
 * The fields are static but not final, so callers read them from this class at run time, and the
 * values come from R when the class is first loaded.
 */
package unnamed;

import com.cytefen.thinkride.R;

/** The picker's resource ids, read from R (the way ResourceIds is). */
public final class PickerIds {
    private PickerIds() {
    }

    public static final class layout {
        private layout() {
        }

        public static int pickerview_options = R.layout.pickerview_options;
        public static int pickerview_time = R.layout.pickerview_time;
    }
}
