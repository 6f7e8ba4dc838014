package com.gardatra.mobile.android.trueme.models;

/** Reply message of a device registration. error is null on success. */
public class Device_RsMessageModel {
    private Device_RqProcessModel requestProcesses;
    private ErrorBean error;

    public Device_RqProcessModel getRequestProcesses() {
        return requestProcesses;
    }

    public ErrorBean getError() {
        return error;
    }

    /** Server error: a numeric code and its message. */
    public static class ErrorBean {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
