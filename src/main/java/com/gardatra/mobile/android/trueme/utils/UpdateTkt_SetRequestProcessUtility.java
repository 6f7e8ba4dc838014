/*
 * Builds an UPDATE_TICKET_AIR request from a ticket process model. It sets the ticket status to
 * "CreateEvent" and increments the modification number. The header is replaced by
 * ModifyAppUserUtility.getModifiedHeader, which keeps the version. The mutated model is serialised
 * to JSON and wrapped by MainRqProcessSetterUtility. The passed-in model itself is modified.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.Ticket_RqModel;

public class UpdateTkt_SetRequestProcessUtility {

    public static MainRequestProcessModel getRqProcessModel(Context context, Ticket_RqModel.Ticket_RqProcessModel.Ticket_RqProcessResponseModel ticket_rqProcessModel) {

        Sync_RqProcessResponseModel.AppEventBean.DataBean.TicketBean ticketBean = ticket_rqProcessModel.getData();
        ticketBean.setStatus("CreateEvent");

        // For example, "5" becomes 6; a non-numeric value throws NumberFormatException, which is
        // not caught here.
        int modificationNo = Integer.parseInt(ticket_rqProcessModel.getHeader().getModificationNo()) + 1;
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean modifiedHeader =
                ModifyAppUserUtility.getModifiedHeader(
                        context,
                        ticket_rqProcessModel.getHeader(),
                        ticket_rqProcessModel.getHeader().getVersionNo(),
                        String.valueOf(modificationNo));
        // The same bean, already updated in place, is set back, and the header is swapped before
        // serialising so the JSON carries both changes.
        ticket_rqProcessModel.setData(ticketBean);
        ticket_rqProcessModel.setHeader(modifiedHeader);

        String ticket_rqProcessModelJSON_sub = ObjectToJsonUtility.getJsonString(ticket_rqProcessModel);

        return new MainRqProcessSetterUtility().getMainRequestProcess(context, "UPDATE_TICKET_AIR", "0", "0", ticket_rqProcessModelJSON_sub);

    }
}
