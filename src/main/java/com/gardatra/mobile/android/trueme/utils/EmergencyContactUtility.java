/*
 * Stores a list of emergency contacts in a named file as Gson JSON encrypted with AESUtility. It
 * reads the list back by decrypting and parsing the file.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.EmergencyContactModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * A utility class to save and read the emergency contacts in an encrypted file
 *
 * */

public class EmergencyContactUtility {

    public static void createEmergencyFile(Context context, String fileName, List<EmergencyContactModel> emergencyContacts)
    {
        String json = GsonUtility.getInstance().toJson(emergencyContacts);
        json = AESUtility.encrypt(context,json,false);
        try
        {
            // A failure while writing is only printed, so the caller gets no signal that the file
            // was not written.
            CreateFileUtility.createFile(context, fileName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<EmergencyContactModel> readEmergencyFile(Context context, String eFName) {

        List<EmergencyContactModel> emergencyContacts = new ArrayList<>();
        String data = null;
        String decrypted = null;
        try {
            data = ReadFileUtility.readFile(context, eFName);
            decrypted = AESUtility.decrypt(context, data);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        emergencyContacts.clear();
        // A read failure leaves data null and gives an empty list. If parsing produces null, the
        // NullPointerException is caught and the empty list created above is returned.
        if (data != null) {
            try {
                emergencyContacts = new ArrayList<EmergencyContactModel>(Arrays.asList(GsonUtility.getInstance().fromJson(
                        decrypted,
                        EmergencyContactModel[].class)));
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            return emergencyContacts;
        }
        return new ArrayList<EmergencyContactModel>();

    }
}
