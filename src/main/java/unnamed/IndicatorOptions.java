/*
 * Holds public mutable indicator settings. The colours default to opaque greys, and the dot width
 * and gap default to 12 px.
 */
package unnamed;

/** A page indicator's settings: page count, current page, dot colours, dot size and gap (px). */
public class IndicatorOptions {
    public int pageSize;
    public int currentPosition;
    /**
     * The colours are ARGB with an alpha of FF, meaning fully opaque.
     */
    public int normalColor = 0xFFCCCCCC;
    public int checkedColor = 0xFF666666;
    public float sliderWidth = 12f;
    public float sliderGap = 12f;
}
