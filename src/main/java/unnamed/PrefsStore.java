/*
 * Wraps one private SharedPreferences file: reads go straight to it, while putString and remove
 * stage changes on a lazily created editor that commit writes out. The key "t" is reserved for the
 * commit timestamp, so callers cannot write or remove it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public Context context = null;
    public String prefsName = null;

    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;

    public boolean skipTimestamp;

    public PrefsStore(Context ctx, String caller, String prefsName, boolean isEncrypted, boolean skipTimestamp) {
        this.skipTimestamp = skipTimestamp;

        this.prefsName = prefsName;
        this.context = ctx;
        if (this.context != null) {
            this.prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        }
    }

    public String getString(String key) {
        if (this.prefs != null) {
            // Missing keys, stored empty strings and an absent preferences object all yield the
            // empty string.
            String keyVal = this.prefs.getString(key, "");
            if (!StringUtils.isEmpty(keyVal)) {
                return keyVal;
            }
        }

        return "";
    }

    public void putString(String key, String value) {
        if (!StringUtils.isEmpty(key) && !key.equals("t")) {
            ensureEditor();
            if (this.editor != null) {
                this.editor.putString(key, value);
            }
        }
    }

    /**
     * Returns true when nothing was staged; the editor is kept for later writes.
     */
    public boolean commit() {
        boolean result = true;
        long start = System.currentTimeMillis();

        if (this.editor != null) {
            if (!this.skipTimestamp && this.prefs != null) {
                // Stamps the commit time in milliseconds under the reserved key unless
                // skipTimestamp is set.
                this.editor.putLong("t", start);
            }
            if (!this.editor.commit()) {
                result = false;
            }
        }

        if (this.prefs != null && this.context != null) {
            // Fetches the preferences again after the write.
            this.prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        }
        return result;
    }

    public final void ensureEditor() {
        if (this.editor == null && this.prefs != null) {
            this.editor = this.prefs.edit();
        }
    }

    public void remove(String key) {
        if (!StringUtils.isEmpty(key) && !key.equals("t")) {
            ensureEditor();
            if (this.editor != null) {
                this.editor.remove(key);
            }
        }
    }
}
