/*
 * Wraps one GetRec_MsgModel, which carries an id, a header, the process object of
 * GetRecord_RqModel and an error bean from Sync_RsMessageModel. All fields start null and are only
 * stored and returned.
 */
package com.gardatra.mobile.android.trueme.models;

public class GetRecord_RsModel {

    private GetRec_MsgModel msg;

    public GetRec_MsgModel getMsg() {
        return msg;
    }

    public void setMsg(GetRec_MsgModel msg) {
        this.msg = msg;
    }

    public static class GetRec_MsgModel {

        private String id;
        private RqHeaderModel header;
        /**
         * Reuses the request-side process type from GetRecord_RqModel for the returned message.
         */
        private GetRecord_RqModel.GetRec_RqProcessModel requestProcesses;
        /**
         * The error type comes from Sync_RsMessageModel, while Gcm_RsModel uses the one from
         * Device_RsMessageModel; the two are distinct nested types and not interchangeable.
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

        public GetRecord_RqModel.GetRec_RqProcessModel getRequestProcesses() {
            return requestProcesses;
        }

        public void setRequestProcesses(GetRecord_RqModel.GetRec_RqProcessModel requestProcesses) {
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
