package unnamed;

import java.util.Date;

/**
 * Holds a label with its timestamp; the fields are public as well as reachable through accessors.
 */
public class LabeledTimestamp extends OssResult {

    public String label;

    public Date timestamp;

    public String getLabel() {
        return label;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
