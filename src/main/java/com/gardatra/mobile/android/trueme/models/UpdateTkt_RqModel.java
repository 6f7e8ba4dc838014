package com.gardatra.mobile.android.trueme.models;

/** Legacy ticket update envelope. */
public class UpdateTkt_RqModel {
    private RqHeaderModel header;
    private UpdateTkt_RqProcessModel requestProcesses;

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public void setRequestProcesses(UpdateTkt_RqProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }

    public static class UpdateTkt_RqProcessModel {
    }
}
