package com.gardatra.mobile.android.trueme.models;

/** SOS envelope, built by hand; the process goes under the protocol key requestProcesses. */
public class SendSOSModel {
    private RqHeaderModel header;
    private SendSOS_ProcessModel requestProcesses;

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public void setSendSOS_processModel(SendSOS_ProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }

    public static class SendSOS_ProcessModel {
        private String processId;
        private String processType;
        private String processFunction;
        private SendSOS_DataBean data;

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public void setProcessType(String processType) {
            this.processType = processType;
        }

        public void setProcessFunction(String processFunction) {
            this.processFunction = processFunction;
        }

        public void setDataBean(SendSOS_DataBean data) {
            this.data = data;
        }
    }

    public static class SendSOS_DataBean {
        private String message;
        private String encKey;
        private String hash;

        public void setMessage(String message) {
            this.message = message;
        }

        public void setEncKey(String encKey) {
            this.encKey = encKey;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }
    }
}
