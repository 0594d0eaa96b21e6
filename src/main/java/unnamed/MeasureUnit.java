/*
 * Holds the single constant DEFAULT, so every record uses it.
 */
package unnamed;

/**
 * The units a trip record is shown in.
 */
public enum MeasureUnit {
    DEFAULT
}
