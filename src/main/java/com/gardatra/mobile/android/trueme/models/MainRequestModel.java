/*
 * Top-level request body that pairs a request header with the process payload; both start null and
 * are set separately.
 */
package com.gardatra.mobile.android.trueme.models;

public class MainRequestModel {
    private RqHeaderModel header;
    private MainRequestProcessModel requestProcesses;

    public RqHeaderModel getHeader() {
        return header;
    }

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public MainRequestProcessModel getRequestProcesses() {
        return requestProcesses;
    }

    public void setRequestProcesses(MainRequestProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }
}
