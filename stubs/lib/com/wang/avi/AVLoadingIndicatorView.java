// Stand-in for the AVLoadingIndicatorView library (not served by the registries): own minimal code, only what the app calls.
package com.wang.avi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Busy indicator: a ring of dots whose brightness runs round while the view is shown, drawn in the
 * theme's accent colour. smoothToShow/smoothToHide fade it in and out; hide removes it at once.
 */
public class AVLoadingIndicatorView extends View {
    private static final int DOTS = 8;
    private static final long CYCLE_MS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        color = a.getColor(0, Color.GRAY);
        a.recycle();
    }

    public void smoothToShow() {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setAlpha(0f);
            setVisibility(VISIBLE);
        }
        animate().alpha(1f).setDuration(200).start();
    }

    public void smoothToHide() {
        animate().cancel();
        animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                setAlpha(1f);
            }
        }).start();
    }

    public void hide() {
        animate().cancel();
        setVisibility(GONE);
        setAlpha(1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float dot = Math.min(getWidth(), getHeight()) / 10f;
        float ring = Math.min(getWidth(), getHeight()) / 2f - dot;
        int lead = (int) (System.currentTimeMillis() % CYCLE_MS * DOTS / CYCLE_MS);
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            int age = (lead - i + DOTS) % DOTS;
            paint.setColor(color);
            paint.setAlpha(255 - age * 200 / DOTS);
            canvas.drawCircle(cx + (float) (ring * Math.sin(angle)), cy - (float) (ring * Math.cos(angle)), dot, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
