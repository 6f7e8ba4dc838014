// Stand-in for the MPAndroidChart library (not served by the registries): own minimal code, only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart view: each data set is a line through its points (x ascending), with optional
 * circles, value texts and a filled area below it. X labels come from the x axis formatter; the
 * y range starts at the left axis minimum when one is set. The legend lists the data sets.
 */
public class LineChart extends Chart {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean touchEnabled = true;
    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * This stand-in has no touch gestures (no highlight, drag or zoom); the flag is kept as set.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        float maxRadius = 0;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
                maxRadius = Math.max(maxRadius, set.getCircleRadius());
                for (Entry e : set.getEntries()) {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            drawNoData(canvas);
            return;
        }
        if (axisLeft.getAxisMinimum() != null) {
            yMin = axisLeft.getAxisMinimum();
            yMax = Math.max(yMax, yMin);
        }
        if (yMax == yMin) {
            yMax = yMin + 1;
        }
        yMax += (yMax - yMin) * 0.15f;
        float bottom = drawLegendAndDescription(canvas, labels, colors);
        textPaint.setTextSize(sp(10));
        float labelHeight = textPaint.getTextSize() + dp(6);
        float inset = dp(maxRadius) + dp(8);
        float left = getPaddingLeft() + inset + (axisLeft.isEnabled() ? textPaint.measureText(axisLabel(yMax)) + dp(4) : 0);
        float right = getWidth() - getPaddingRight() - inset - (axisRight.isEnabled() ? textPaint.measureText(axisLabel(yMax)) + dp(4) : 0);
        float top = getPaddingTop() + dp(8);
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= labelHeight;
            } else {
                top += labelHeight;
            }
        }
        bottom -= dp(4);
        if (right <= left || bottom <= top) {
            return;
        }
        viewPortHandler.getContentRect().set(left, top, right, bottom);
        drawYAxes(canvas, yMin, yMax);
        if (xAxis.isEnabled()) {
            drawXAxis(canvas, xMin, xMax, labelHeight);
        }
        for (int i = 0; i < data.getDataSets().size(); i++) {
            drawDataSet(canvas, data.getDataSets().get(i), i, xMin, xMax, yMin, yMax);
        }
    }

    private String axisLabel(float value) {
        return axisLeft.getFormattedLabel(Math.round(value));
    }

    private float px(float x, float xMin, float xMax) {
        RectF r = viewPortHandler.getContentRect();
        return xMax == xMin ? r.centerX() : r.left + (x - xMin) / (xMax - xMin) * r.width();
    }

    private float py(float y, float yMin, float yMax) {
        RectF r = viewPortHandler.getContentRect();
        return r.bottom - (y - yMin) / (yMax - yMin) * r.height();
    }

    private void drawYAxes(Canvas canvas, float yMin, float yMax) {
        RectF r = viewPortHandler.getContentRect();
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(dp(0.5f));
        textPaint.setColor(Color.DKGRAY);
        for (int step = 0; step <= 4; step++) {
            float value = yMin + (yMax - yMin) * step / 4f;
            float y = py(value, yMin, yMax);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
            if (axisLeft.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getFormattedLabel(Math.round(value)), r.left - dp(4), y, textPaint);
            }
            if (axisRight.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getFormattedLabel(Math.round(value)), r.right + dp(4), y, textPaint);
            }
        }
    }

    /**
     * Labels at multiples of the granularity, thinned out so that they do not overlap.
     */
    private void drawXAxis(Canvas canvas, float xMin, float xMax, float labelHeight) {
        RectF r = viewPortHandler.getContentRect();
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        float widest = Math.max(textPaint.measureText(xAxis.getFormattedLabel(xMin)), textPaint.measureText(xAxis.getFormattedLabel(xMax)));
        int fit = Math.max(1, (int) (r.width() / (widest + dp(8))));
        while ((xMax - xMin) / step + 1 > fit) {
            step *= 2;
        }
        float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? r.bottom + labelHeight : r.top - dp(6);
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(dp(0.5f));
        for (float x = (float) Math.ceil(xMin / step) * step; x <= xMax; x += step) {
            String label = xAxis.getFormattedLabel(x);
            float xPx = px(x, xMin, xMax);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(xPx, r.top, xPx, r.bottom, paint);
            }
            textPaint.setColor(Color.DKGRAY);
            canvas.drawText(label, xPx, y, textPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, int index, float xMin, float xMax, float yMin, float yMax) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        RectF r = viewPortHandler.getContentRect();
        path.reset();
        for (int i = 0; i < entries.size(); i++) {
            float x = px(entries.get(i).getX(), xMin, xMax), y = py(entries.get(i).getY(), yMin, yMax);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(entries.get(entries.size() - 1).getX(), xMin, xMax), r.bottom);
            fill.lineTo(px(entries.get(0).getX(), xMin, xMax), r.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor(0));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(set.getValueTextSize()));
        textPaint.setColor(set.getValueTextColor());
        for (Entry e : entries) {
            float x = px(e.getX(), xMin, xMax), y = py(e.getY(), yMin, yMax);
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
            paint.setColor(set.getCircleHoleColor());
            canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, paint);
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(set.formatValue(e.getY(), e, index, viewPortHandler), x, y - dp(set.getCircleRadius()) - dp(4), textPaint);
            }
        }
    }
}
