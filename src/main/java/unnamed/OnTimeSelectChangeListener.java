package unnamed;

/** Hears the time a time picker's wheels point at while they turn. */
public interface OnTimeSelectChangeListener {
}
