/*
 * Pairs a request header with one Device_RqProcessModel. Both fields are public, so assigning them
 * directly has the same effect as calling the setters.
 */
package com.gardatra.mobile.android.trueme.models;

public class Device_RqModel {

    public RqHeaderModel header;
    public Device_RqProcessModel requestProcesses;

    public RqHeaderModel getHeader() {
        return header;
    }

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public Device_RqProcessModel getRequestProcesses() {
        return requestProcesses;
    }

    public void setRequestProcesses(Device_RqProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }


}
