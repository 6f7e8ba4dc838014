package com.gardatra.mobile.android.trueme.ui.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.vision.CameraSource;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Transparent view laid over the camera preview. Graphics added to it give their positions in
 * preview-frame pixels; scaleX/scaleY/translateX/translateY map them to this view, mirroring x for
 * the front camera. Until setCameraInfo is called the scale is 1.
 */
public class GraphicOverlay extends View {
    private final Object lock = new Object();
    /**
     * A set, because trackers add the same graphic again on every detector update.
     */
    private final Set<Graphic> graphics = new LinkedHashSet<>();
    private int previewWidth, previewHeight;
    private float widthScale = 1.0f, heightScale = 1.0f;
    private int facing = CameraSource.CAMERA_FACING_BACK;

    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One item drawn on the overlay. Subclasses draw in view coordinates, using the helpers to
     * convert from preview-frame coordinates.
     */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            return horizontal * overlay.widthScale;
        }

        public float scaleY(float vertical) {
            return vertical * overlay.heightScale;
        }

        /**
         * The front camera preview is shown mirrored, so x is flipped for it.
         */
        public float translateX(float x) {
            if (overlay.facing == CameraSource.CAMERA_FACING_FRONT) {
                return overlay.getWidth() - scaleX(x);
            }
            return scaleX(x);
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * Size of the preview frames as seen upright on screen, and the camera facing.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
            updateScale();
        }
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (lock) {
            updateScale();
        }
    }

    private void updateScale() {
        if (previewWidth != 0 && previewHeight != 0 && getWidth() != 0) {
            widthScale = (float) getWidth() / previewWidth;
            heightScale = (float) getHeight() / previewHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
