/*
 * Builds the ticket-fetch request by putting the PNR into a ticket data message. The message is
 * serialised to JSON and wrapped by MainRqProcessSetterUtility under process GET_TICKET_AIR, with
 * type and function "0".
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.Ticket_RqModel;

public class Ticket_SetRequestProcessUtility {

    public static MainRequestProcessModel getTicketRequestModel(Context context, String PNR) {

        Ticket_RqModel.Ticket_RqProcessModel.Ticket_RqProcessDataModel.Ticket_DataMessageModel dataMessageModel =
                new Ticket_RqModel.Ticket_RqProcessModel.Ticket_RqProcessDataModel.Ticket_DataMessageModel();
        dataMessageModel.setPnrNo(PNR);

        String dataMessageModelJSON = ObjectToJsonUtility.getJsonString(dataMessageModel);

        return new MainRqProcessSetterUtility().getMainRequestProcess(context, "GET_TICKET_AIR", "0", "0", dataMessageModelJSON);
    }
}
