package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads and deletes files in the app's private files directory, the counterpart of
 * CreateFileUtility.
 */
public class ReadFileUtility {

    /**
     * The whole file as a string in the default charset, as CreateFileUtility wrote it. Returns
     * null when the file is missing or cannot be read.
     */
    public static String readFile(Context context, String fileName) {
        try (InputStream inputStream = context.openFileInput(fileName)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return outputStream.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean deleteFile(String fileName, Context context) {
        return context.deleteFile(fileName);
    }
}
