// Stand-in for QMUI's arch module (not served): SchemeParam, with only the members the app calls.
package unnamed;

/**
 * Stand-in for QMUI arch's scheme parameter (see README): one query value of a scheme URL with
 * the type it is read as, its parsed value and its text.
 */
public class SchemeParam {
    public final Class<?> type;
    public final Object value;
    public final String stringValue;

    public SchemeParam(Class<?> type, Object value, String stringValue) {
        this.type = type;
        this.value = value;
        this.stringValue = stringValue;
    }
}
