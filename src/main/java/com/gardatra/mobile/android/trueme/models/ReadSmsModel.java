package com.gardatra.mobile.android.trueme.models;

public class ReadSmsModel {

    public static class ReadSmsBean {
        private String from;
        private String msg;
        private String time;
        private boolean sent;

        public void setFrom(String from) {
            this.from = from;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setSent(boolean sent) {
            this.sent = sent;
        }
    }
}
