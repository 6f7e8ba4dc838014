package com.gardatra.mobile.android.trueme.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;

import java.io.File;

public class ParticipantsImageDbUtility {
    /**
     * A file named imageName counts as a newly fetched image. It is decoded, stored in Image_Table
     * under that name as USER_ID, and the file is deleted, so later calls read from the database.
     * With no file and no single matching row, the result is null.
     */
    public static Bitmap getImage(Context context, String imageName) {
        Bitmap bitmap;
        MyDbHelper myDbHelper = MyDbHelper.getInstance(context);
        File imageFile = context.getFileStreamPath(imageName);
        if (imageFile.exists()) {
            GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
            bitmap = getParticipantImageUtility.getImage(context, imageName);
            myDbHelper.getWritableDatabase().delete("Image_Table", "USER_ID = ?", new String[]{imageName});
            setImage(context, myDbHelper, imageName, BitmapUtility.bitmapToString(bitmap));
            imageFile.delete();
        } else {
            Cursor cursorImage = isImageInDb(myDbHelper, imageName);
            if (cursorImage != null) {
                bitmap = getImageFromDb(cursorImage);
            } else {
                bitmap = null;
            }
        }

        return bitmap;
    }

    /**
     * Returns the open cursor only when exactly one row matches. Zero rows or several rows give
     * null.
     */
    private static Cursor isImageInDb(MyDbHelper myDbHelper, String userId) {
        SQLiteDatabase db = myDbHelper.getReadableDatabase();

        String[] projection = {
                "USER_IMAGE_1"
        };

        String selection = "USER_ID = ?";
        String[] selectionArgs = {userId};

        Cursor cursor = db.query(
                "Image_Table",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        if (cursor.getCount() == 1) {
            return cursor;
        } else {
            cursor.close();
            return null;
        }
    }


    /**
     * Expects a cursor from isImageInDb: one row, with USER_IMAGE_1 as column 0.
     */
    private static Bitmap getImageFromDb(Cursor cursor) {
        // The cursor holds a single row with the image as its only column
        try {
            cursor.moveToFirst();
            String image_string = cursor.getString(0);
            return BitmapUtility.stringToBitmap(image_string);
        } finally {
            cursor.close();
        }
    }

    /**
     * Falls back to the application-context helper when none is passed. It inserts a new row on
     * every call and always returns true, whatever insert reports.
     */
    public static boolean setImage(Context context, MyDbHelper myDbHelper, String user_id, String image_string) {
        SQLiteDatabase db;
        if (myDbHelper == null) {
            myDbHelper = MyDbHelper.getInstance(context.getApplicationContext());
        }
        db = myDbHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("USER_ID", user_id);
        values.put("USER_IMAGE_1", image_string);

        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert("Image_Table", null, values);
        return true;
    }
}
