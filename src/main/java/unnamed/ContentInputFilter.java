/*
 * InputFilter that blocks a whole insertion when any inserted character is in the rules string,
 * and otherwise leaves the text unchanged.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Feedback content filter: input holding any character of the rules list (FileUtil.getFilterRules)
 * is refused; everything else passes unchanged.
 */
public class ContentInputFilter implements InputFilter {
    public final String rules;

    public ContentInputFilter(String rules) {
        // Null rules are treated as no rules, so every input passes.
        this.rules = rules == null ? "" : rules;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (rules.indexOf(source.charAt(i)) >= 0) {
                // Returning empty drops the whole inserted range, not just the matching character.
                // Pasting "ab#" with '#' in the rules inserts nothing.
                return "";
            }
        }
        // Null tells Android to keep source as it was typed.
        return null;
    }
}
