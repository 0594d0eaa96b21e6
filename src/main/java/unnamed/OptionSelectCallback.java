/*
 * Gets the index of the picked option.
 */
package unnamed;

/**
 * Receives the index of the option picked in the first column of an option picker.
 */
public interface OptionSelectCallback {
    void onSelect(int index);
}
