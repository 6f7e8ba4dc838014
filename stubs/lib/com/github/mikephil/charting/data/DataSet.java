// Stand-in for the MPAndroidChart library (not served by the registries): own minimal code, only what the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Entries drawn together with one label (the legend text) and one set of colours and value-text
 * settings. The value text size is in sp.
 */
public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;

    public DataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<T>();
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        colors = new ArrayList<>(Collections.singletonList(color));
    }

    /**
     * One colour per entry, reused from the start when there are more entries than colours.
     */
    public void setColors(List<Integer> colors) {
        if (colors != null && !colors.isEmpty()) {
            this.colors = colors;
        }
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues && valueTextSize > 0;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * The formatter's text, or the value with one decimal when no formatter is set.
     */
    public String formatValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, entry, dataSetIndex, viewPortHandler);
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }
}
