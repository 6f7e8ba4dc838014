/*
 * Reports whether a bitmap contains exactly one face. Each call builds a fresh Google Play
 * services face detector and releases it afterwards.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

/**
 *
 * A utility class to detect the face in the given image
 *
 * */

public class DetectFaceInImage {

    private static FaceDetector detector;
    public static boolean detectFace(Bitmap image, Context context) {
        detector =
                new FaceDetector.Builder(context)
                        .setTrackingEnabled(false)
                        .build();
        // An inoperative detector only triggers a toast; detection still runs on the frame.
        if (!detector.isOperational()) {
            Toast.makeText(context,"FaceDetection not working in your device.",Toast.LENGTH_SHORT).show();
        }
        Frame frame = new Frame.Builder().setBitmap(image).build();
        SparseArray<Face> faces = detector.detect(frame);

        boolean result = false;

        // No face, or two or more faces, both give false.
        if(faces.size() == 1) result = true;

        detector.release();
        return result;
    }
}
