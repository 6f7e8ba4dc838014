// Stand-in for the MPAndroidChart library (not served by the registries): own minimal code, only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart view: one slice per entry, clockwise from the top, sized by its share of the total.
 * Each slice can show its label and its value (or percentage); the legend lists the slices.
 */
public class PieChart extends Chart {
    private PieData data;
    private boolean usePercentValues;
    private boolean drawSliceText = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Values are shown as their percentage of the total instead of as given.
     */
    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    /**
     * Whether each slice shows its entry label.
     */
    public void setDrawSliceText(boolean drawSliceText) {
        this.drawSliceText = drawSliceText;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /**
     * Entry label size in sp.
     */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    /**
     * Slices are never highlighted by this stand-in, so passing null (no highlight) only redraws.
     */
    public void highlightValues(Object[] highlights) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data != null ? data.getDataSet() : null;
        if (set == null || set.getEntries().isEmpty()) {
            drawNoData(canvas);
            return;
        }
        List<PieEntry> entries = set.getEntries();
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float total = 0;
        for (int i = 0; i < entries.size(); i++) {
            labels.add(entries.get(i).getLabel());
            colors.add(set.getColor(i));
            total += Math.abs(entries.get(i).getY());
        }
        float bottom = drawLegendAndDescription(canvas, labels, colors);
        float left = getPaddingLeft() + dp(8), top = getPaddingTop() + dp(8);
        float right = getWidth() - getPaddingRight() - dp(8);
        float radius = Math.min(right - left, bottom - top) / 2f;
        if (radius <= 0 || total == 0) {
            return;
        }
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        viewPortHandler.getContentRect().set(oval);
        float start = -90f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getY()) / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            drawSliceTexts(canvas, set, i, cx, cy, radius, start + sweep / 2f, total);
            start += sweep;
        }
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, int index, float cx, float cy, float radius,
                                float angle, float total) {
        PieEntry entry = set.getEntries().get(index);
        double rad = Math.toRadians(angle);
        float x = cx + (float) (Math.cos(rad) * radius * 0.65f);
        float y = cy + (float) (Math.sin(rad) * radius * 0.65f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        boolean label = drawSliceText && entry.getLabel() != null && !entry.getLabel().isEmpty();
        if (set.isDrawValuesEnabled()) {
            float value = usePercentValues ? Math.abs(entry.getY()) / total * 100f : entry.getY();
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextSize(sp(set.getValueTextSize()));
            canvas.drawText(set.formatValue(value, entry, 0, viewPortHandler), x, label ? y + textPaint.getTextSize() : y, textPaint);
        }
        if (label) {
            textPaint.setColor(entryLabelColor);
            textPaint.setTextSize(sp(entryLabelTextSize));
            canvas.drawText(entry.getLabel(), x, y, textPaint);
        }
    }
}
