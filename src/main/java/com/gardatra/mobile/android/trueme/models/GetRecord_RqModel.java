package com.gardatra.mobile.android.trueme.models;

/**
 * Request envelope for fetching one record: a header plus one process.
 */
public class GetRecord_RqModel {

    private RqHeaderModel header;
    private GetRec_RqProcessModel requestProcesses;

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public void setRequestProcesses(GetRec_RqProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }

    /**
     * Process of a get-record request; also the reply's process type in GetRecord_RsModel.
     */
    public static class GetRec_RqProcessModel {
    }
}
