/*
 * Holds one text edit: the text before it, the new text, the start and end indexes of the change,
 * and the selection and composing indexes. It serializes them to a JSONObject under fixed keys.
 * The five-argument constructor records a state with no change, with empty delta text and -1 for
 * both delta indexes. The fields are public and mutable, and setValues can replace the text and
 * range later.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextEditingDelta {
    public static final String TAG = "TextEditingDelta";
    @NonNull
    public CharSequence oldText;
    @NonNull
    public CharSequence deltaText;
    /**
     * Both are -1 when the object is built by the five-argument constructor.
     */
    public int deltaStart;
    public int deltaEnd;

    public int selectionBase;
    public int selectionExtent;

    public int composingBase;
    public int composingExtent;

    @VisibleForTesting
    public int getDeltaEnd() {
        return deltaEnd;
    }

    @VisibleForTesting
    public int getDeltaStart() {
        return deltaStart;
    }

    @NonNull
    @VisibleForTesting
    public CharSequence getDeltaText() {
        return deltaText;
    }

    @VisibleForTesting
    public int getComposingExtent() {
        return composingExtent;
    }

    @VisibleForTesting
    public int getComposingBase() {
        return composingBase;
    }

    @VisibleForTesting
    public int getSelectionExtent() {
        return selectionExtent;
    }

    @VisibleForTesting
    public int getSelectionBase() {
        return selectionBase;
    }

    @NonNull
    @VisibleForTesting
    public CharSequence getOldText() {
        return oldText;
    }

    /**
     * @param oldText the current text in the editing state
     * @param selectionStart the start index of the current selection
     * @param selectionEnd the end index of the current selection
     * @param composingStart the start index of the current composing region
     * @param composingEnd the end index of the current composing region
     */
    public TextEditingDelta(@NonNull CharSequence oldText, int selectionStart, int selectionEnd, int composingStart, int composingEnd) {
        this.selectionBase = selectionStart;
        this.selectionExtent = selectionEnd;
        this.composingBase = composingStart;
        this.composingExtent = composingEnd;

        // Set the defaults for other values.
        setValues(oldText, "", -1, -1);
    }

    /**
     * oldText is stored as the reference passed in, while newText is stored as its toString()
     * result.
     */
    public TextEditingDelta(@NonNull CharSequence oldText, int deltaStart, int deltaEnd, @NonNull CharSequence newText, int selectionStart, int selectionEnd, int composingStart, int composingEnd) {
        this.selectionBase = selectionStart;
        this.selectionExtent = selectionEnd;
        this.composingBase = composingStart;
        this.composingExtent = composingEnd;

        setValues(oldText, newText.toString(), deltaStart, deltaEnd);
    }

    /**
     * Replaces only the two texts and the delta range; the selection and composing indexes are
     * left as they were.
     */
    public final void setValues(@NonNull CharSequence oldText, @NonNull CharSequence deltaText, int deltaStart, int deltaEnd) {
        this.oldText = oldText;
        this.deltaText = deltaText;
        this.deltaStart = deltaStart;
        this.deltaEnd = deltaEnd;
    }


    @NonNull
    public JSONObject toJson() {
        JSONObject state = new JSONObject();
        // If a put fails, the error is logged and the partly filled object is still returned
        // instead of throwing.
        try {
            // Both texts are converted to String here, so the JSON carries their content at the
            // time of the call.
            state.put("oldText", oldText.toString())
                    .put("deltaText", deltaText.toString())
                    .put("deltaStart", deltaStart)
                    .put("deltaEnd", deltaEnd)
                    .put("selectionBase", selectionBase)
                    .put("selectionExtent", selectionExtent)
                    .put("composingBase", composingBase)
                    .put("composingExtent", composingExtent);
        } catch (JSONException error) {
            Log.e(TAG, "unable to create JSONObject: " + error);
        }
        return state;
    }
}
