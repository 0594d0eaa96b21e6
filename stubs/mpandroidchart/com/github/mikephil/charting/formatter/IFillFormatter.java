// Stand-in for MPAndroidChart (not served): IFillFormatter, with only the members the app calls.
package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart's IFillFormatter (see README): tells where a line data set's filled
 * area ends. Implementations declare getFillLinePosition with their own data set and provider types.
 */
public interface IFillFormatter {
}
