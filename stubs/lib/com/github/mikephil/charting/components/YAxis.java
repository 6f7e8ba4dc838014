// Stand-in for the MPAndroidChart library (not served by the registries): own minimal code, only what the app calls.
package com.github.mikephil.charting.components;

/**
 * A vertical axis (left or right of the data).
 */
public class YAxis extends AxisBase {
}
