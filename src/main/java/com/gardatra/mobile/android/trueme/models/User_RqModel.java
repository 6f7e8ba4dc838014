package com.gardatra.mobile.android.trueme.models;

/** Legacy user request envelope. */
public class User_RqModel {
    private RqHeaderModel header;
    private User_RqProcessModel requestProcesses;

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public void setRequestProcesses(User_RqProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }
}
