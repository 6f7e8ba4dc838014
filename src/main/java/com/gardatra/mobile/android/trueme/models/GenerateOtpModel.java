package com.gardatra.mobile.android.trueme.models;

/** Email OTP request envelope (ServerCallUtility_V3); sent without a hash. */
public class GenerateOtpModel {
    private RqHeaderModel header;
    private GenerateOTP_ProcessModel requestProcesses;

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public void setRequestProcesses(GenerateOTP_ProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }

    public static class GenerateOTP_ProcessModel {
        private String processId;
        private String processType;
        private String processFunction;
        private GenerateOTPDataBean data;

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public void setProcessType(String processType) {
            this.processType = processType;
        }

        public void setProcessFunction(String processFunction) {
            this.processFunction = processFunction;
        }

        public void setData(GenerateOTPDataBean data) {
            this.data = data;
        }
    }

    public static class GenerateOTPDataBean {
        private String message;
        private String encKey;

        public void setMessage(String message) {
            this.message = message;
        }

        public void setEncKey(String encKey) {
            this.encKey = encKey;
        }
    }

    public static class EmailModel {
        private String emailId;

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }
    }
}
