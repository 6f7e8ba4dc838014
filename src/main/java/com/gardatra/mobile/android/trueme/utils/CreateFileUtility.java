package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class to create new file
 */
public class CreateFileUtility {

    /**
     * Simple file creator
     * @param context activity context
     * @param filename name of file to store
     * @param data data to store
     */
    public static void createFile(Context context, String filename, String data) {
        createFile(context, filename, data, null, false);
    }

    /**
     * Simple file creator
     * @param context activty context
     * @param filename name of file to store
     * @param data data to store
     * @param dataByte data to store
     * @param isbytes true if store bytes or false if store string
     */
    public static void createFile(Context context, String filename, String data, byte[] dataByte, boolean isbytes) {
        // MODE_PRIVATE replaces any existing file of this name in the app's private storage
        // instead of appending.
        FileOutputStream fOut;
        BufferedOutputStream outb;

        try {
            fOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outb = new BufferedOutputStream(fOut);

            // When isbytes is true, dataByte is written and data is ignored. Otherwise data is
            // written using the default charset.
            if (isbytes) {
                outb.write(dataByte);
            } else {
                outb.write(data.getBytes());
            }

            outb.flush();
            outb.close();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
