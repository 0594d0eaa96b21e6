/*
 * Immutable carrier of one public final string set at construction.
 */
package unnamed;

/** What a wake-up reports to WakeupListener.onResult: the word heard. */
public class WakeupResult {
    public final String word;

    public WakeupResult(String word) {
        this.word = word;
    }
}
