/*
 * Only assigns the text to the layout's public field; nothing is laid out.
 */
package unnamed;

/**
 * Binds a layout to its text.
 */
public final class TextLayoutHelper {
    private TextLayoutHelper() {
    }

    public static void init(TextLayoutBase layout, CharSequence text) {
        layout.text = text;
    }
}
