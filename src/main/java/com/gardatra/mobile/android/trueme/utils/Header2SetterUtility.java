/*
 * Fills a new HeaderBean with the given values, one setter per field, and returns it, with create
 * and modified sources always "app". Creation and modification data are separate arguments with no
 * link between them, so a caller such as the image request can pass the same timestamp, user and
 * coordinates to both.
 */
package com.gardatra.mobile.android.trueme.utils;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

public class Header2SetterUtility {

    /*
     * This class is used to set Header2 from the saved parameters
     * */
    public static Sync_RqProcessResponseModel.AppEventBean.HeaderBean header2Setter(String versionNo,
                                                                                    String modificationNo,
                                                                                    String created,
                                                                                    String createdBy,
                                                                                    String modifiedBy,
                                                                                    String modified,
                                                                                    String appVersion,
                                                                                    String os,
                                                                                    String createLat,
                                                                                    String createLong,
                                                                                    String modifiedLat,
                                                                                    String modifiedLong){

        // Each call returns a new bean, so a caller can change it without affecting other headers.
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBean=
                new Sync_RqProcessResponseModel.AppEventBean.HeaderBean();
        headerBean.setVersionNo(versionNo);
        headerBean.setModificationNo(modificationNo);
        headerBean.setCreated(created);
        headerBean.setCreatedBy(createdBy);
        headerBean.setModifiedBy(modifiedBy);
        headerBean.setModified(modified);
        // Both sources are fixed here and are not taken from any argument.
        headerBean.setCreateSource("app");
        headerBean.setModifiedSource("app");
        headerBean.setCreateLat(createLat);
        headerBean.setCreateLong(createLong);
        headerBean.setModifiedLat(modifiedLat);
        headerBean.setModifiedLong(modifiedLong);
        headerBean.setAppVersion("truMe v5.12.45");
        headerBean.setOs(os);

        return headerBean;
    }
}
