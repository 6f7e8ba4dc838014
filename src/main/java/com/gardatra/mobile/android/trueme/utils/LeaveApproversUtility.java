/*
 * Finds the app user's own entry in an event's approver list and checks whether a request has gone
 * to a reporting manager. The check compares approver ids with the reporting managers of the org
 * user or location entries returned by CreateMeetingUtility. Approver ids match the app user
 * ignoring case, but match reporting managers with exact case.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.ArrayList;
import java.util.List;

public class LeaveApproversUtility {

    //get the app user's entry from the approvers list
    public static Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean getLeaveApprover(Context context, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList) {

        if (approverList == null)
            return null;

        for (int x = 0; x < approverList.size(); x++) {

            if (approverList.get(x).getUserId().equalsIgnoreCase(DbUtility.getAppUser(context).getId())) {

                return approverList.get(x);
            }
        }
        return null;
    }

    /**
     * True when some approver is the reporting manager of any active org entry and has
     * isRequestSent set. Entries without a manager or manager id are skipped. A null approver list
     * gives false.
     */
    public static boolean isRequestSendToApprover(Context context, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList) {

        if (approverList == null)
            return false;


        List<GetActiveOrgLocationModel> locationList = CreateMeetingUtility.getAllActiveOrgUser(context);


        for (int x = 0; x < approverList.size(); x++) {

            for (int j = 0; j < locationList.size(); j++) {

                OrgUserModel.ReportingManager model  = locationList.get(j).getReportingManager();

                if(model==null || model.getUserId()==null)
                    continue;

                if (approverList.get(x).getUserId().equals(model.getUserId())) {

                    if (approverList.get(x).isRequestSent()) {

                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Works like isRequestSendToApprover, but leaves out the app user's own approval and compares
     * against the entries from validateLocationAdapter. Null approvers and null ids on either side
     * are skipped.
     */
    public static boolean isPassRequestSendToApprover(Context context, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList) {

        if (approverList == null)
            return false;


        // removeAppUserApproval changes the list it is given, so it works on a copy and the
        // caller's list keeps the app user's entry.
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList1 = removeAppUserApproval(new ArrayList<>(approverList), context); //Remove approval for appuser

        List<OrgUserLocationModel> locationList = CreateMeetingUtility.validateLocationAdapter(context);

        for (int x = 0; x < approverList1.size(); x++) {
            for (int j = 0; j < locationList.size(); j++) {

                if(approverList1.get(x)==null || approverList1.get(x).getUserId()==null
                || locationList.get(j).getReportingManager()==null|| locationList.get(j).getReportingManager().getUserId()==null)
                    continue;

                if (approverList1.get(x).getUserId().equals(locationList.get(j).getReportingManager().getUserId())) {

                    if (approverList1.get(x).isRequestSent()) {

                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Removes only the first entry whose id matches the app user's ignoring case. The given list
     * itself is changed and returned. For example, [A, U, B], where U is the app user, becomes [A,
     * B].
     */
    public static List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> removeAppUserApproval(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList, Context context) {

        Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean removeApprover = null;

        for (int i = 0; i < approverList.size(); i++) {

            if (approverList.get(i).getUserId().equalsIgnoreCase(DbUtility.getAppUser(context).getId())) {

                removeApprover = approverList.get(i);
                break;
            }
        }

        if (removeApprover != null) {
            approverList.remove(removeApprover);
        }

        return approverList;
    }
}
