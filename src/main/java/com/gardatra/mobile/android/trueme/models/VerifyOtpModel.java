package com.gardatra.mobile.android.trueme.models;

/** Mobile OTP verification envelope (ServerCallUtility_V3); sent without a hash. */
public class VerifyOtpModel {
    private RqHeaderModel header;
    private VerifyOTP_ProcessModel requestProcesses;

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public void setRequestProcesses(VerifyOTP_ProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }

    public static class VerifyOTP_ProcessModel {
        private String processId;
        private String processType;
        private String processFunction;
        private VerifyOTPDataBean data;

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public void setProcessType(String processType) {
            this.processType = processType;
        }

        public void setProcessFunction(String processFunction) {
            this.processFunction = processFunction;
        }

        public void setData(VerifyOTPDataBean data) {
            this.data = data;
        }
    }

    public static class VerifyOTPDataBean {
        private String message;
        private String encKey;

        public void setMessage(String message) {
            this.message = message;
        }

        public void setEncKey(String encKey) {
            this.encKey = encKey;
        }
    }

    public static class MessageBean {
        private String requestId;
        private String otp;
        private String smsText;

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setOtp(String otp) {
            this.otp = otp;
        }

        public void setSmsText(String smsText) {
            this.smsText = smsText;
        }
    }
}
