/*
 * Stateless parser that returns a new mutable HashMap; null input gives an empty map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses the unit's version report: fields separated by ';', each a key (MO, OV, PL, UC, VE, TUC,
 * ...) and its value joined by ':'. A field without ':' is skipped.
 */
public class VersionInfoParser {
    public static Map<String, String> parse(String info) {
        Map<String, String> details = new HashMap<>();
        if (info == null) {
            return details;
        }
        for (String field : info.split(";")) {
            int sep = field.indexOf(':');
            // sep > 0 also skips a field that starts with ':'. Only the first ':' splits, so
            // "VE:1:2" maps VE to "1:2". A repeated key keeps its last value.
            if (sep > 0) {
                details.put(field.substring(0, sep).trim(), field.substring(sep + 1).trim());
            }
        }
        return details;
    }
}
