package unnamed;

/** The picker wheel's adapter under the name the DVR date wheels use: Android-PickerView's WheelAdapter. */
public interface ItemAdapter<T> extends com.contrarywind.adapter.WheelAdapter<T> {
}
