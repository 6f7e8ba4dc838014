/*
 * Answers host card emulation commands by comparing each incoming APDU byte for byte against two
 * prebuilt SELECT commands. A select for the first AID is always answered with the app's NFC
 * profile string followed by the success status word. A select for the second AID returns the
 * shareable profile only while the sharing preference reads "true". The preference is reread on
 * every command, so toggling it takes effect at the next tap without restarting the service. Any
 * other command gets the unknown-command status.
 */
package com.gardatra.mobile.android.trueme.services;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.gardatra.mobile.android.trueme.utils.AppUserUtility;
import com.gardatra.mobile.android.trueme.utils.ByteHexConversionUtility;
import com.gardatra.mobile.android.trueme.utils.GetShareProfileStringUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.util.Arrays;

public class MyNfcEmulatorService extends HostApduService {
    private static final String TAG = "CardServiceHCE";
    private static final String AGC_AID = "F0153943039800";
    private static final String PROFILE_AID = "F0153943049351";
    private static final String SELECT_APDU_HEADER = "00A40400";
    /**
     * ISO 7816 success status word, appended after every payload this service returns.
     */
    private static final byte[] SELECT_OK_SW = ByteHexConversionUtility.HexStringToByteArray("9000");
    private static final byte[] UNKNOWN_CMD_SW = ByteHexConversionUtility.HexStringToByteArray("0000");
    /**
     * Built once at class load; incoming commands must match these arrays exactly, including the
     * length byte, to be recognised.
     */
    private static final byte[] AGC_APDU = BuildSelectApdu(AGC_AID);
    private static final byte[] PROFILE_APDU = BuildSelectApdu(PROFILE_AID);

    boolean shareProfile;


    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        // Refreshes shareProfile before deciding, since the field is only set here.
        chckProfSharingEnabled();
        if (Arrays.equals(AGC_APDU, commandApdu)) {
            String app = AppUserUtility.getNfcprofileString(this,true);
            // The payload comes from String.getBytes(), so it uses the platform default charset.
            return ConcatArrays(app.getBytes(), SELECT_OK_SW);
        }
        else if(shareProfile){
            if (Arrays.equals(PROFILE_APDU, commandApdu)) {
                String profile = GetShareProfileStringUtility.getProfile(this,false);
                return ConcatArrays(profile.getBytes(), SELECT_OK_SW);
            }
            else {
                return UNKNOWN_CMD_SW;
            }
        }

        else {
            return UNKNOWN_CMD_SW;
        }
    }
    @Override
    public void onDeactivated(int reason) { }
    private void chckProfSharingEnabled() {
        // When the key is absent, it is created as "false". Later calls then take the read branch
        // and sharing stays off until something writes "true".
        boolean ret = PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.PROF_SHARING");
        if (ret == false) {
            shareProfile=false;
            PreferenceUtility.putKeyValue(this,"com.gardatra.mobile.android.trueme.PROF_SHARING","false");
        }
        else {
            String profiles_sharing = PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.PROF_SHARING");
            // matches() with a literal that has no regex metacharacters is a whole-string
            // comparison. "true" enables sharing; "TRUE" or "true " does not.
            if(profiles_sharing.matches("true"))
                shareProfile=true;
            else
                shareProfile=false;
        }
    }
    /**
     * The length byte is the AID's hex length halved, in two hex digits. A 14-character AID gives
     * 7 bytes, so "07", and the result is 4 header bytes plus 1 length byte plus 7 AID bytes,
     * which is 12 bytes.
     */
    public static byte[] BuildSelectApdu(String aid) {
        // Format: [CLASS | INSTRUCTION | PARAMETER 1 | PARAMETER 2 | LENGTH | DATA]
        return ByteHexConversionUtility.HexStringToByteArray(SELECT_APDU_HEADER + String.format("%02X",
                aid.length() / 2) + aid);
    }
    public static byte[] ConcatArrays(byte[] first, byte[]... rest) {
        int totalLength = first.length;
        for (byte[] array : rest) {
            totalLength += array.length;
        }
        // copyOf pads first with zeros up to totalLength. The loop then overwrites that padding in
        // argument order. For example, a 5-byte payload plus the 2-byte status gives 7 bytes, with
        // the status at offsets 5 and 6.
        byte[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
