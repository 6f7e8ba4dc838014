/*
 * Response body whose single msg field holds the reply: an id, an event id, the same RqHeaderModel
 * and MainRequestProcessModel types that MainRequestModel uses, and an error object typed from
 * Device_RsMessageModel. Reading a reply means calling getMsg() first and then the nested getters,
 * and each of them returns null when its part was never set.
 */
package com.gardatra.mobile.android.trueme.models;

public class MainResponseModel {
    private MainMsgModel msg;

    public MainMsgModel getMsg() {
        return msg;
    }

    public void setMsg(MainMsgModel msg) {
        this.msg = msg;
    }

    public static class MainMsgModel {
        private String id;
        private String eventId;
        private RqHeaderModel header;
        private MainRequestProcessModel requestProcesses;
        /**
         * The error type comes from Device_RsMessageModel, whereas Location_RsModel uses the
         * Sync_RsMessageModel one.
         */
        private Device_RsMessageModel.ErrorBean error;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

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

        public Device_RsMessageModel.ErrorBean getError() {
            return error;
        }

        public void setError(Device_RsMessageModel.ErrorBean error) {
            this.error = error;
        }

        public MainRequestProcessModel getRequestProcesses() {
            return requestProcesses;
        }

        public void setRequestProcesses(MainRequestProcessModel requestProcesses) {
            this.requestProcesses = requestProcesses;
        }
    }
}
