/*
 * Replaces the text a view draws with a same-length sequence of stars, while the source keeps the
 * real characters.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/** Shows every character of a password field as '*'. */
public class PasswordMaskMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new Masked(source);
    }

    /**
     * Wraps the source instead of copying it, so length follows later edits and every position
     * reads '*'.
     */
    private static final class Masked implements CharSequence {
        private final CharSequence source;

        Masked(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Subsequences stay masked, e.g. subSequence(1, 3) of "abcd" shows "**".
            return new Masked(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            return "*".repeat(length());
        }
    }
}
