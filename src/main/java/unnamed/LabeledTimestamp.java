/*
 * OSS result model that pairs a string label with a Date, exposed through public fields and plain
 * getters and setters.
 */
package unnamed;

import java.util.Date;
import com.alibaba.sdk.android.oss.model.OSSResult;

public class LabeledTimestamp extends OSSResult {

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
