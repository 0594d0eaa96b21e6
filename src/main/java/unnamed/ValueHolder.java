package unnamed;

import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;

/**
 * Result carrying one ObjectMetadata. value stays null until setValue is called.
 */
public class ValueHolder extends OSSResult {
	public ObjectMetadata value;

	public ObjectMetadata getValue() {
		return value;
	}

	public void setValue(ObjectMetadata value) {
		this.value = value;
	}

}
