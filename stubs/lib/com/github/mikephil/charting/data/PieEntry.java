// Stand-in for the MPAndroidChart library (not served by the registries): own minimal code, only what the app calls.
package com.github.mikephil.charting.data;

/**
 * One pie slice: its value and the label shown on it and in the legend.
 */
public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
