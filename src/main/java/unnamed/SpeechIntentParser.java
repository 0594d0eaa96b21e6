/*
 * A single-method interface, so a lambda can serve as the parser.
 */
package unnamed;

import android.content.Context;

/** Turns a recognised sentence into the assistant's command. */
public interface SpeechIntentParser {
    AsrCommand parse(Context context, String text);
}
