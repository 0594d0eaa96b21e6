package unnamed;

/** Hears the options an options picker's wheels point at while they turn. */
public interface OnOptionsSelectChangeListener {
}
