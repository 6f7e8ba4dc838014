/*
 * Response envelope for a location request, where the top-level object holds one msg that carries
 * the message id, the request header, the process payload and an error object. The payload type is
 * the request-side Location_RqModel.Location_RqProcessModel, and the error type comes from
 * Sync_RsMessageModel, so the response reuses those models rather than defining its own.
 */
package com.gardatra.mobile.android.trueme.models;

public class Location_RsModel {
    private Location_RsMessageModel msg;

    public Location_RsMessageModel getMsg() {
        return msg;
    }

    public void setMsg(Location_RsMessageModel msg) {
        this.msg = msg;
    }

    public static class Location_RsMessageModel {

        private String id;
        private RqHeaderModel header;
        private Location_RqModel.Location_RqProcessModel requestProcesses;
        /**
         * Null when unset; nothing in this class decides success or failure from it.
         */
        private Sync_RsMessageModel.ErrorBean error;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public RqHeaderModel getHeader() {
            return header;
        }

        public void setHeader(RqHeaderModel header) {
            this.header = header;
        }

        public Location_RqModel.Location_RqProcessModel getRequestProcesses() {
            return requestProcesses;
        }

        public void setRequestProcesses(Location_RqModel.Location_RqProcessModel requestProcesses) {
            this.requestProcesses = requestProcesses;
        }

        public Sync_RsMessageModel.ErrorBean getError() {
            return error;
        }

        public void setError(Sync_RsMessageModel.ErrorBean error) {
            this.error = error;
        }
    }
}
