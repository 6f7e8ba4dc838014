/*
 * Holds the latest detected Face for one tracked face and converts face centers into overlay view
 * coordinates. updateFace stores the face in a volatile field and requests a redraw. draw takes a
 * snapshot of that field and computes the center and half-size in view coordinates without
 * painting anything. getFaceX and getFaceY compute the same center for any face passed in.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.vision.face.Face;
import com.gardatra.mobile.android.trueme.ui.camera.ui.GraphicOverlay;

public class FaceGraphic extends GraphicOverlay.Graphic {

    private static final float FACE_POSITION_RADIUS = 10.0f;
    private static final float ID_TEXT_SIZE = 40.0f;
    private static final float ID_Y_OFFSET = 50.0f;
    private static final float ID_X_OFFSET = -50.0f;
    private static final float BOX_STROKE_WIDTH = 5.0f;

    private Paint mFacePositionPaint;
    private Paint mIdPaint;
    private Paint mBoxPaint;

    /**
     * Volatile so a face stored by updateFace on one thread is seen by draw on another.
     */
    private volatile Face mFace;
    private int mFaceId;
    /**
     * Prepares yellow paints for the position dot and box outline and a black 40-unit text paint
     * for the id.
     */
    FaceGraphic(GraphicOverlay overlay) {
        super(overlay);

        mFacePositionPaint = new Paint();
        mFacePositionPaint.setColor(Color.YELLOW);

        mIdPaint = new Paint();
        mIdPaint.setColor(Color.BLACK);
        mIdPaint.setTextSize(ID_TEXT_SIZE);

        mBoxPaint = new Paint();
        mBoxPaint.setColor(Color.YELLOW);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(BOX_STROKE_WIDTH);

    }

    void setId(int id) {
        mFaceId = id;
    }

    void updateFace(Face face) {
        mFace = face;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // A local copy keeps one face for the whole draw, even if updateFace replaces mFace
        // meanwhile.
        Face face = mFace;
        if (face == null) {
            return;
        }

        // The center is the top-left position plus half the size: x 100 with width 80 gives 140 in
        // image space, which translateX then maps into view coordinates.
        float x = translateX(face.getPosition().x + face.getWidth() / 2);
        float y = translateY(face.getPosition().y + face.getHeight() / 2);
        float xOffset = scaleX(face.getWidth() / 2.0f);
        float yOffset = scaleY(face.getHeight() / 2.0f);
    }

    public float getFaceX(Face face) {
        return translateX(face.getPosition().x + face.getWidth() / 2);
    }
    public float getFaceY(Face face) {
        return translateY(face.getPosition().y + face.getHeight() / 2);
    }
}
