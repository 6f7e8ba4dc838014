// Stand-in for the MPAndroidChart library (not served by the registries): own minimal code, only what the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * How a chart's legend (one coloured mark and label per slice or line) is drawn below the chart.
 */
public class Legend {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public enum LegendPosition { BELOW_CHART_LEFT, BELOW_CHART_CENTER, BELOW_CHART_RIGHT }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    private LegendForm form = LegendForm.SQUARE;
    private LegendHorizontalAlignment alignment = LegendHorizontalAlignment.LEFT;
    private int textColor = Color.BLACK;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    /**
     * Positions below the chart only differ in their horizontal alignment.
     */
    public void setPosition(LegendPosition position) {
        alignment = position == LegendPosition.BELOW_CHART_CENTER ? LegendHorizontalAlignment.CENTER
                : position == LegendPosition.BELOW_CHART_RIGHT ? LegendHorizontalAlignment.RIGHT
                : LegendHorizontalAlignment.LEFT;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.alignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return alignment;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
