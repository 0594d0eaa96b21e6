/*
 * Computes, for each edit, how many characters still fit and trims the inserted text to that
 * count.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a field's text within maxLength characters, dropping what an edit would add beyond it.
 * minLength is kept for the field's owner; a filter sees edits, not the finished text, so it
 * cannot refuse text for being short.
 */
public class LengthRangeFilter implements InputFilter {

    private int minLength;
    /**
     * No limit until setMaxLength is called.
     */
    private int maxLength = Integer.MAX_VALUE;

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room counts the text left after removing the replaced range: max 5, "abcd" and inserting
        // "xyz" with nothing replaced gives room 1, so only "x" is kept.
        int room = maxLength - (dest.length() - (dend - dstart));
        if (room >= end - start) {
            // Returning null keeps the edit unchanged.
            return null;
        }
        return room <= 0 ? "" : source.subSequence(start, start + room);
    }
}
