// Stand-in for MPAndroidChart (not served): Legend, with only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend (see README); the callers only switch it on or off.
 */
public class Legend extends ComponentBase {
}
