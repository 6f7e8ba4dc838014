package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.Device_RsModel;
import com.gardatra.mobile.android.trueme.models.Gcm_RsModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import java.util.List;

public class ServerCallUtility_New
{
    /* ==================================== Utility methods =========================================== */

    /*
     * Async task that handles server replies: it saves user shift data and
     * checks whether a newer app version is required.
     */
    private class SendTransReqTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Parses a server reply, decrypts its payload with uniqueKey and stores the shift masters.
         * Every failure path returns quietly, so nothing is saved and the caller is not told why.
         */
        private void saveUserShift(String strResponse, String uniqueKey, Context context)
        {
            try
            {
                // matches("") is true only for an empty string; a null reply throws here and is
                // caught by the outer catch.
                if (strResponse.matches(""))
                {
                    return;
                }

                final MainResponseModel responseModel;
                try
                {
                    responseModel = GsonUtility.getInstance().fromJson(strResponse, MainResponseModel.class);
                }
                catch (final Exception e)
                {
                    return;
                }

                if (responseModel.getMsg() == null)
                {
                    return;
                }

                // A reply carrying any error stops processing before decryption.
                if (responseModel.getMsg().getError() != null)
                {
                    return;
                }

                final MainRequestProcessModel mainRequestProcessModel = responseModel.getMsg().getRequestProcesses();

                if (mainRequestProcessModel == null)
                {
                    return;
                }

                if (mainRequestProcessModel.getResponse() == null)
                {
                    return;
                }

                final Gson gson = GsonUtility.getInstance();
                // The payload must be decrypted with uniqueKey before it can be parsed as
                // ShiftMasterModel.
                final String messageStr = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), uniqueKey);

                final ShiftMasterModel shiftMasterModel;
                try
                {
                    shiftMasterModel = gson.fromJson(messageStr, ShiftMasterModel.class);
                }
                catch (final Exception e)
                {
                    return;
                }

                final List<ShiftMasterModel.ShiftMaster> shiftMasters = shiftMasterModel.getShiftMaster();

                // The sync date is recorded whenever the list is present, even when empty, so an
                // empty list still counts as synced while the database is left unchanged.
                final String currentDate = DateAndTimeUtility.getCurrentDateInIsoFormat();
                if (shiftMasters != null)
                {
                    ModelsSyncDateUtility.saveSyncDateOfModel(context, "ShiftMaster", currentDate);
                }

                if (shiftMasters != null && !shiftMasters.isEmpty())
                {
                    DbUtility.saveShiftMasters(context, shiftMasters);
                }
            }
            catch (final Exception ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * responseType picks the reply model: "device", "gcm", or any other value for
         * MainResponseModel. A parse failure or a null msg throws inside the try and returns
         * false.
         */
        private boolean isNewVersionAvailable(Context context, String strResponse, String responseType)
        {
            final Gson gson = GsonUtility.getInstance();
            final Device_RsMessageModel.ErrorBean error;

            switch (responseType)
            {
                case "device":
                {
                    try
                    {
                        final Device_RsModel mainResponseModel = gson.fromJson(strResponse, Device_RsModel.class);
                        error = mainResponseModel.getMsg().getError();
                    }
                    catch (final Exception ex)
                    {
                        return false;
                    }
                    break;
                }

                case "gcm":
                {
                    try
                    {
                        final Gcm_RsModel mainResponseModel = gson.fromJson(strResponse, Gcm_RsModel.class);
                        error = mainResponseModel.getMsg().getError();
                    }
                    catch (final Exception ex)
                    {
                        return false;
                    }
                    break;
                }

                default:
                {
                    try
                    {
                        final MainResponseModel mainResponseModel = gson.fromJson(strResponse, MainResponseModel.class);
                        error = mainResponseModel.getMsg().getError();
                    }
                    catch (final Exception ex)
                    {
                        return false;
                    }
                    break;
                }
            }

            if (error != null)
            {
                // Only error code 2111 returns true, and it first stores the string "300" under
                // the OLD_VERSION_CODE preference. Any other code, or no error, returns false.
                if (error.getCode() == 2111)
                {
                    PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.OLD_VERSION_CODE", String.valueOf(300));
                    return true;
                }
            }
            return false;
        }
    }
}
