/*
 * An OSS SDK result that also carries one string value.
 */
package unnamed;

import com.alibaba.sdk.android.oss.model.OSSResult;

public class NamedItem extends OSSResult {

    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
