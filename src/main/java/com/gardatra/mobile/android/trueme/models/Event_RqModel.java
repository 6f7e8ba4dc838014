/*
 * Pairs a request header with one Event_RqProcessModel. Both start null and are reachable only
 * through their accessors, which just store and return them.
 */
package com.gardatra.mobile.android.trueme.models;

public class Event_RqModel {

    private RqHeaderModel header;
    private Event_RqProcessModel requestProcesses;

    public RqHeaderModel getHeader() {
        return header;
    }

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public Event_RqProcessModel getRequestProcesses() {
        return requestProcesses;
    }

    public void setRequestProcesses(Event_RqProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }

}
