/*
 * Extends the OSS SDK result type with one mutable string label.
 */
package unnamed;

import com.alibaba.sdk.android.oss.model.OSSResult;

public class LabelledItem extends OSSResult {
    public String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
