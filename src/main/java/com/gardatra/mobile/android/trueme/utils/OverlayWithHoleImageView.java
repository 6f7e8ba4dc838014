package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Dims everything around an oval hole in the middle, so the camera preview under it shows only
 * where the face should be placed. Any image set on the view is drawn first.
 */
public class OverlayWithHoleImageView extends AppCompatImageView {
    /**
     * Hole size as a share of the view width and height.
     */
    private static final float HOLE_WIDTH = 0.7f;
    private static final float HOLE_HEIGHT = 0.55f;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF hole = new RectF();

    public OverlayWithHoleImageView(Context context) {
        this(context, null);
    }

    public OverlayWithHoleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        edgePaint.setColor(Color.WHITE);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        hole.set(w * (1 - HOLE_WIDTH) / 2, h * (1 - HOLE_HEIGHT) / 2, w * (1 + HOLE_WIDTH) / 2, h * (1 + HOLE_HEIGHT) / 2);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, w, h, Path.Direction.CW);
        path.addOval(hole, Path.Direction.CW);
        canvas.drawPath(path, dimPaint);
        canvas.drawOval(hole, edgePaint);
    }
}
