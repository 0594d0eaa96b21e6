package unnamed;

import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * Result carrying one ValueObject. value stays null until setValue is called.
 */
public class ValueHolder extends OSSResult {
	public ValueObject value;

	public ValueObject getValue() {
		return value;
	}

	public void setValue(ValueObject value) {
		this.value = value;
	}

}
