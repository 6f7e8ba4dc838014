// Stand-in for the MPAndroidChart library (not served by the registries): own minimal code, only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the chart views: holds the legend and description and draws both along the bottom
 * edge; subclasses draw their data in the space left above.
 */
public abstract class Chart extends View {
    protected final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * A null description or one with empty text draws nothing.
     */
    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float sp(float value) {
        return value * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Draws "No chart data available." in the middle of the view.
     */
    protected void drawNoData(Canvas canvas) {
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(sp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
    }

    /**
     * Draws the description and the legend (one coloured mark and label per item; empty labels
     * are left out, items wrap onto further rows) at the bottom, and returns the y above them.
     */
    protected float drawLegendAndDescription(Canvas canvas, List<String> labels, List<Integer> colors) {
        float bottom = getHeight() - getPaddingBottom() - dp(4);
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (description != null && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(sp(8));
            float width = textPaint.measureText(description.getText());
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(4) - width, bottom, textPaint);
            bottom -= textPaint.getTextSize() + dp(4);
        }
        textPaint.setTextSize(sp(10));
        float form = dp(8), gap = dp(4), space = dp(12);
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - dp(8);
        List<List<Integer>> rows = new ArrayList<>();
        List<Float> rowWidths = new ArrayList<>();
        List<Integer> row = null;
        float rowWidth = 0;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            if (label == null || label.isEmpty()) {
                continue;
            }
            float itemWidth = form + gap + textPaint.measureText(label);
            if (row == null || rowWidth + space + itemWidth > available) {
                if (row != null) {
                    rowWidths.add(rowWidth);
                }
                row = new ArrayList<>();
                rows.add(row);
                rowWidth = itemWidth;
            } else {
                rowWidth += space + itemWidth;
            }
            row.add(i);
        }
        if (row != null) {
            rowWidths.add(rowWidth);
        }
        float rowHeight = Math.max(form, textPaint.getTextSize()) + dp(4);
        float top = bottom - rows.size() * rowHeight;
        for (int r = 0; r < rows.size(); r++) {
            float x = getPaddingLeft() + dp(4);
            if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
                x = (getWidth() - rowWidths.get(r)) / 2f;
            } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                x = getWidth() - getPaddingRight() - dp(4) - rowWidths.get(r);
            }
            float centerY = top + r * rowHeight + rowHeight / 2f;
            for (int i : rows.get(r)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colors.get(i));
                if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + form / 2f, centerY, form / 2f, paint);
                } else if (legend.getForm() == Legend.LegendForm.LINE) {
                    canvas.drawRect(x, centerY - dp(1), x + form, centerY + dp(1), paint);
                } else {
                    canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, paint);
                }
                textPaint.setColor(legend.getTextColor());
                canvas.drawText(labels.get(i), x + form + gap, centerY + textPaint.getTextSize() / 3f, textPaint);
                x += form + gap + textPaint.measureText(labels.get(i)) + space;
            }
        }
        return rows.isEmpty() ? bottom : top - dp(4);
    }
}
