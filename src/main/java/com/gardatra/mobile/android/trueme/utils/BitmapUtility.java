/*
 * Converts between Bitmaps and Base64 PNG strings and derives display variants: a circular crop, a
 * small cropped thumbnail, and a copy scaled so its longer side is 480 px. The string decoders
 * share the same decode steps and return null for null or empty input. stringToBitmap passes its
 * result through getCircularBitmap, and getLqBitmapString chains getLqBitmap into bitmapToString.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtility {
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so Android ignores the quality value. NO_WRAP keeps the Base64
            // output on one line.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            byte[] byteArr = stream.toByteArray();
            return Base64.encodeToString(byteArr, Base64.NO_WRAP);
        } catch (Exception e) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
            byte[] byteArr = stream.toByteArray();
            return Base64.encodeToString(byteArr, Base64.NO_WRAP);
        }
    }

    public static Bitmap stringToBitmapPlain(String base64) {
        // matches("") is true only for the empty string.
        if (base64 == null || base64.matches("")) {
            return null;
        } else {
            // Base64.decode throws IllegalArgumentException on malformed input.
            byte[] byteArr = Base64.decode(base64, Base64.NO_WRAP);
            Bitmap bm = null;
            BitmapFactory.Options options = new BitmapFactory.Options();

            // decodeByteArray returns null when the bytes are not a decodable image.
            bm = BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, options);
            return bm;
        }
    }

    public static Bitmap stringToBitmap(String base64) {
        if (base64 == null || base64.matches("")) {
            return null;
        } else {
            byte[] byteArr = Base64.decode(base64, Base64.NO_WRAP);
            Bitmap bm = null;
            BitmapFactory.Options options = new BitmapFactory.Options();

            bm = BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, options);
            // A failed decode yields null, which getCircularBitmap returns unchanged.
            return getCircularBitmap(bm);
        }
    }

    public static Bitmap getRectangularBitmap(String base64) {
        if (base64 == null || base64.matches("")) {
            return null;
        } else {
            byte[] byteArr = Base64.decode(base64, Base64.NO_WRAP);
            Bitmap bm = null;
            BitmapFactory.Options options = new BitmapFactory.Options();

            bm = BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, options);
            return bm;
        }
    }

    /**
     * Returns a same-sized ARGB copy in which only a centred circle of the source shows and the
     * corners are transparent.
     */
    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);

        // Clears the new bitmap to fully transparent so everything outside the circle stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);

        // Only the paint's alpha matters: it makes the circle an opaque mask, and SRC_IN replaces
        // its colour with the source pixels.
        paint.setColor(0xff424242);

        int radius;
        // The radius is half the shorter side, using integer division. A 200×100 bitmap gets
        // radius 50, centred at (100, 50).
        if (bitmap.getWidth() > bitmap.getHeight()) {
            radius = bitmap.getHeight() / 2;
        } else {
            radius = bitmap.getWidth() / 2;
        }

        canvas.drawCircle(bitmap.getWidth() / 2,
                bitmap.getHeight() / 2,
                radius, paint);
        // SRC_IN keeps source pixels only where the circle already painted alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Uses the given bitmap, or decodes base64 when it is null. Either way the bitmap must be
     * non-null by the scaling step.
     */
    public static Bitmap getLqBitmap(String base64, Bitmap rectangularBitmap) {
        Bitmap bitmap;
        if (rectangularBitmap == null) {
            bitmap = getRectangularBitmap(base64);
        } else {
            bitmap = rectangularBitmap;
        }

        int width = 150;
        // Keeps the aspect ratio at a width of 150: 600×400 becomes 150×100.
        int height = Math.round((float) bitmap.getHeight() / bitmap.getWidth() * width);
        Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

        // Crops from x = width/10 and keeps width − width/7 by the top height − height/4. On
        // 150×100 that starts at 15, keeps 129 px across (ending at 144) and the top 75 rows.
        Bitmap finalBitmap = Bitmap.createBitmap(tempBitmap, tempBitmap.getWidth() / 10, 0,
                tempBitmap.getWidth() - (tempBitmap.getWidth() / 7),
                tempBitmap.getHeight() - (tempBitmap.getHeight() / 4));
        return finalBitmap;
    }

    public static String getLqBitmapString(String base64, Bitmap rectangularBitmap) {
        return bitmapToString(getLqBitmap(base64, rectangularBitmap));
    }

    /**
     * Scales so the longer side is 480 px, enlarging small images too. 1920×1080 becomes 480×270,
     * and 240×120 becomes 480×240. Square images take the else branch and become 480×480.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int preferredWidth = 480;
        int preferredHeight = 480;
        int resizedWidth = 0;
        int resizedHeight = 0;
        if (width > height) {
            resizedWidth = preferredWidth;
            resizedHeight = (height * preferredWidth) / width;
        } else {
            resizedHeight = preferredHeight;
            resizedWidth = (width * preferredHeight) / height;
        }

        return Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, true);
    }
}
