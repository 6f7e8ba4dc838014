// Stand-in for the MPAndroidChart library (not served by the registries): own minimal code, only what the app calls.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/**
 * The data of a line chart: one or more lines.
 */
public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
