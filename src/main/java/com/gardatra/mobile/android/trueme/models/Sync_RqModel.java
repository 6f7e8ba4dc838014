package com.gardatra.mobile.android.trueme.models;

/**
 * Request envelope for a sync: a header plus one process. Both stay null until set.
 */
public class Sync_RqModel {

    private RqHeaderModel header;
    private Sync_RqProcessModel requestProcesses;

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public void setRequestProcesses(Sync_RqProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }
}
