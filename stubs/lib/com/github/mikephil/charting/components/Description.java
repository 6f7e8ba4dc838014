// Stand-in for the MPAndroidChart library (not served by the registries): own minimal code, only what the app calls.
package com.github.mikephil.charting.components;

/**
 * Text drawn in the bottom-right corner of a chart; empty text draws nothing.
 */
public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
