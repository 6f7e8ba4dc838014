/*
 * Finds the first org user in the inbox that is not deleted and whose org id matches the given
 * value, or returns null when none does.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.OrgUserModel;

import java.util.List;

public class OrgUserUtility {
    public OrgUserModel getOrgUser(Context context, String orgId) {
        List<OrgUserModel> orgUserModelList = DbUtility.getInboxOrgUsers(context);

        for (OrgUserModel orgUserModelTemp : orgUserModelList) {
            // matches treats orgId as a regular expression over the whole id, so plain ids compare
            // exactly. A deleted match is skipped and the search continues.
            if (orgUserModelTemp.getData().getOrgId().matches(orgId)) {
                if (orgUserModelTemp.getDeleted() == 0) {
                    return orgUserModelTemp;
                }
            }
        }
        return null;
    }
}
