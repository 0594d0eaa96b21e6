/*
 * Event object carrying one integer value, readable and writable through the public field or the
 * accessors.
 */
package unnamed;

/**
 * 车型变化事件
 */
public class CarTypeChangedEvent {
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int value;
	public CarTypeChangedEvent(int value) {
		this.value = value;
	}

	
}
