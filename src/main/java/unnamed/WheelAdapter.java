package unnamed;

/** The picker wheel's adapter under the name its users import: Android-PickerView's WheelAdapter. */
public interface WheelAdapter<T> extends com.contrarywind.adapter.WheelAdapter<T> {
}
