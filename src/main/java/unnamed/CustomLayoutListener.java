package unnamed;

/** Sets up a picker page given in a custom layout. */
public interface CustomLayoutListener {
}
