/*
 * One callback per close; the picker passes itself as o.
 */
package unnamed;

/**
 * Hears that a picker was closed; o is the picker.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
