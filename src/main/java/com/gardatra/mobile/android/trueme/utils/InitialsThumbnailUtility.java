/*
 * Draws a circular avatar containing a person's initials into a new square bitmap and sets that
 * bitmap on an ImageView, removing the view's background first. The public methods pick a size
 * resource and a font size, then call a private drawer that sets the circle and text colours. Each
 * drawer clears the canvas to transparent, fills a circle with radius equal to half the width, and
 * draws the initials centred on it. The initials come from getInitials.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.gardatra.mobile.android.trueme.R;

import java.util.Random;

public class InitialsThumbnailUtility {

    /**
     * Uses the image_size dimension with 15-unit text and a random circle colour. setSharedProfDp
     * follows the same path with the shared_image size and 24-unit text.
     */
    public static void setInitialThumbnail(Context context, ImageView imageView, String name) {
        int dimension = (int) context.getResources().getDimension(R.dimen.image_size);
        int fontSize = PixelsToDpUtility.getHeightDp(context, 15);
        setDefImage(context, imageView, name, dimension, fontSize);
    }

    public static void setInitialThumbnailForOrg(Context context, ImageView imageView, String name) {
        int dimension = (int) context.getResources().getDimension(R.dimen.image_size);
        int fontSize = PixelsToDpUtility.getHeightDp(context, 18);
        setDefImageForOrg(context, imageView, name, dimension, fontSize);
    }

    public static void setInitialThumbnailForHoliday(Context context, ImageView imageView, String name) {
        int dimension = (int) context.getResources().getDimension(R.dimen.image_size);
        int fontSize = PixelsToDpUtility.getHeightDp(context, 18);
        setDefImageForHoliday(context, imageView, name, dimension, fontSize);
    }

    public static void setSharedProfDp(Context context, ImageView imageView, String name) {
        int dimension = (int) context.getResources().getDimension(R.dimen.shared_image);
        int fontSize = PixelsToDpUtility.getHeightDp(context, 24);
        setDefImage(context, imageView, name, dimension, fontSize);
    }

    /**
     * Draws itself instead of calling a private drawer: a white circle with initials in the
     * primary colour, using the profile_icon_size dimension and 12-unit text.
     */
    public static void setProfileIcon(Context context, ImageView imageView, String name) {

        int fontSize = PixelsToDpUtility.getHeightDp(context, 12);
        int dimension = (int) context.getResources().getDimension(R.dimen.profile_icon_size);
        int x, y;
        imageView.setBackground(null);
        Bitmap imageBitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(imageBitmap);
        Paint paint = new Paint();

        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setAntiAlias(true);
        // Clears the whole bitmap to transparent, so the corners outside the circle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2, imageBitmap.getWidth() / 2, paint);

        paint.setColor(context.getResources().getColor(R.color.colorPrimary));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(fontSize);

        x = (canvas.getWidth() / 2);
        // The baseline is placed so the text's vertical middle sits at the centre. ascent is
        // negative: with a height of 100, ascent -20 and descent 5, y = 50 - (-15 / 2) = 57.5,
        // which truncates to 57.
        y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        // getInitials runs inside this try. A null name, or a name whose first word is empty,
        // throws here, so the circle is shown without text.
        try {
            canvas.drawText(getInitials(name), x, y, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView.setImageBitmap(imageBitmap);
    }

    private static void setDefImage(Context context, ImageView imageView, String name, int dimension, int fontSize) {

        int[] androidColors = context.getResources().getIntArray(R.array.random_colors_array);
        // A new colour is drawn from random_colors_array on every call, so the same name can get a
        // different colour each time it is drawn.
        int randomColor = androidColors[new Random().nextInt(androidColors.length)];

        int x, y;
        imageView.setBackground(null);
        Bitmap imageBitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(imageBitmap);
        Paint paint = new Paint();

        paint.setColor(randomColor);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2, imageBitmap.getWidth() / 2, paint);

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(fontSize);

        x = (canvas.getWidth() / 2);
        y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        try {
            canvas.drawText(getInitials(name), x, y, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView.setImageBitmap(imageBitmap);
    }


    /**
     * Uses fixed colours: dark gray initials on a light gray circle.
     */
    private static void setDefImageForOrg(Context context, ImageView imageView, String name, int dimension, int fontSize) {
        int x, y;
        imageView.setBackground(null);
        Bitmap imageBitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(imageBitmap);
        Paint paint = new Paint();

        paint.setColor(context.getResources().getColor(R.color.light_gray));
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2, imageBitmap.getWidth() / 2, paint);

        paint.setColor(context.getResources().getColor(R.color.darker_gray));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(fontSize);

        x = (canvas.getWidth() / 2);
        y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        try {
            canvas.drawText(getInitials(name), x, y, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView.setImageBitmap(imageBitmap);
    }


    /**
     * Draws dark gray initials on a white circle.
     */
    private static void setDefImageForHoliday(Context context, ImageView imageView, String name, int dimension, int fontSize) {
        int x, y;
        imageView.setBackground(null);
        Bitmap imageBitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(imageBitmap);
        Paint paint = new Paint();

        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2, imageBitmap.getWidth() / 2, paint);

        paint.setColor(context.getResources().getColor(R.color.darker_gray));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(fontSize);

        x = (canvas.getWidth() / 2);
        y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        try {
            canvas.drawText(getInitials(name), x, y, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView.setImageBitmap(imageBitmap);
    }


    /**
     * Returns the first letter of each of the first two space-separated words, so "Mary Ann Lee"
     * gives "MA". A name with a trailing space such as "Ann " splits into one word, because split
     * drops trailing empty strings, and gives "A". A leading space makes the first word empty, and
     * substring then throws.
     */
    private static String getInitials(String name) {
        String s;
        if (name.contains(" ")) {
            String[] nameSplit = name.split(" ");
            if (nameSplit.length > 1) {
                s = nameSplit[0].substring(0, 1) + nameSplit[1].substring(0, 1);
            } else
                s = nameSplit[0].substring(0, 1);
        } else {
            s = name.substring(0, 1);
        }
        return s;
    }
}
