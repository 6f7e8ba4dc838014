/*
 * Wraps a response message in msg. The nested Gcm_RsMessageModel holds an id, a header, the
 * Gcm_RqModel process object and an error bean taken from Device_RsMessageModel.
 */
package com.gardatra.mobile.android.trueme.models;

public class Gcm_RsModel {

    private Gcm_RsMessageModel msg;

    public Gcm_RsMessageModel getMsg() {
        return msg;
    }

    public void setMsg(Gcm_RsMessageModel msg) {
        this.msg = msg;
    }

    public static class Gcm_RsMessageModel {

        private String id;
        private RqHeaderModel header;
        /**
         * Reuses the request-side process type from Gcm_RqModel rather than a separate response
         * type.
         */
        private Gcm_RqModel.Gcm_RqProcessModel requestProcesses;

        /**
         * The error type is borrowed from Device_RsMessageModel, so any change to that bean's
         * fields also changes what this message carries.
         */
        private Device_RsMessageModel.ErrorBean error;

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

        public Gcm_RqModel.Gcm_RqProcessModel getRequestProcesses() {
            return requestProcesses;
        }

        public void setRequestProcesses(Gcm_RqModel.Gcm_RqProcessModel requestProcesses) {
            this.requestProcesses = requestProcesses;
        }

        public Device_RsMessageModel.ErrorBean getError() {
            return error;
        }

        public void setError(Device_RsMessageModel.ErrorBean error) {
            this.error = error;
        }


    }
}
