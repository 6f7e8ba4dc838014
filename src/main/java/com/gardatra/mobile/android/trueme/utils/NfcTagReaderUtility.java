/*
 * Acts as an NFC reader callback: on each discovered ISO-DEP tag it sends one SELECT command for a
 * fixed application id. When the card answers with the success status word, the rest of the
 * response is decoded as UTF-8 text and passed to the registered callback. The callback is held
 * through a WeakReference, so this reader does not keep it alive.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

public class NfcTagReaderUtility implements NfcAdapter.ReaderCallback {

    private static final String TAG = "CardReader";
    private static final String PROFILE_AID = "F0153943049351";
    private static final String SELECT_APDU_HEADER = "00A40400";
    private WeakReference<TagReadCallback> tagRead_wr;
    private static final byte[] SELECT_OK_SW = ByteHexConversionUtility.HexStringToByteArray("9000");

    public NfcTagReaderUtility(TagReadCallback callback) {
        tagRead_wr = new WeakReference<>(callback);
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep != null){
            try {
                isoDep.connect();
                byte[] response = isoDep.transceive(
                        BuildSelectApdu(PROFILE_AID)
                );
                // First make sure returned data ends with 9000
                int dataLen = response.length;
                // The last two bytes of the response are the status word, and everything before
                // them is the payload.
                byte[] statusWord = {response[dataLen-2], response[dataLen-1]};
                byte[] payload = Arrays.copyOf(response,dataLen-2);
                if(Arrays.equals(SELECT_OK_SW,statusWord)) {
                    // If SELECT returned success, read the string from the payload
                    final String otherCardData = new String(payload, "UTF-8");

                    // hand the read data to the callback
                    tagRead_wr.get().onTagRead(otherCardData);
                }

            } catch (IOException e) {
            } finally {
                // Close runs whether the exchange succeeded or failed, and its own failure is
                // ignored.
                try {
                    isoDep.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Builds the header, then one length byte equal to the number of data bytes, then the id
     * itself; for example an id of 10 hex characters gives length 10/2 = 5, written as "05".
     */
    public static byte[] BuildSelectApdu(String aid) {
        // Format: [CLASS | INSTRUCTION | PARAMETER 1 | PARAMETER 2 | LENGTH | DATA]
        return ByteHexConversionUtility.HexStringToByteArray(SELECT_APDU_HEADER +
                String.format("%02X",aid.length()/2) + aid);
    }


    public interface TagReadCallback {
        void onTagRead(String myString);
    }

}
