package com.gardatra.mobile.android.trueme.models;

/** GCM token registration envelope. */
public class Gcm_RqModel {
    private RqHeaderModel header;
    private Gcm_RqProcessModel requestProcesses;

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public void setRequestProcesses(Gcm_RqProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }

    public static class Gcm_RqProcessModel {
        private String processId;
        private String processType;
        private String processFunction;
        private Gcm_DataBean data;
        private Gcm_ResponseBean response;

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public void setProcessType(String processType) {
            this.processType = processType;
        }

        public void setProcessFunction(String processFunction) {
            this.processFunction = processFunction;
        }

        public void setData(Gcm_DataBean data) {
            this.data = data;
        }

        public Gcm_ResponseBean getResponse() {
            return response;
        }
    }

    public static class Gcm_DataBean {
        private Gcm_DataBean.Gcm_DataMessageBean message;

        public void setMessage(Gcm_DataBean.Gcm_DataMessageBean message) {
            this.message = message;
        }

        public static class Gcm_DataMessageBean {
            private String gcmKey;
            private String installationId;

            public void setGcmKey(String gcmKey) {
                this.gcmKey = gcmKey;
            }

            public void setInstallationId(String installationId) {
                this.installationId = installationId;
            }
        }
    }

    public static class Gcm_ResponseBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
