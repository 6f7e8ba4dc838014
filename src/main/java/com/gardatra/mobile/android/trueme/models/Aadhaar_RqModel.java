package com.gardatra.mobile.android.trueme.models;

/** Legacy Aadhaar request envelope: a header plus one process, both null until set. */
public class Aadhaar_RqModel {
    private RqHeaderModel header;
    private Aadhaar_RqProcessModel requestProcesses;

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public void setRequestProcesses(Aadhaar_RqProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }

    public static class Aadhaar_RqProcessModel {

        public static class Aadhaar_DataBean {

            /**
             * OTP request/verify payload. It is serialised on its own and sent as the encrypted message.
             */
            public static class Aadhaar_MessageBean {
                private String emailId;
                private String otp;
                private String requestId;
                private String userId;

                public void setEmailId(String emailId) {
                    this.emailId = emailId;
                }

                public void setOtp(String otp) {
                    this.otp = otp;
                }

                public void setRequestId(String requestId) {
                    this.requestId = requestId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }
            }
        }

        /** Decrypted reply of an OTP request; requestId ties the later verification to it. */
        public static class Aadhaar_ResponseBean {
            private String requestId;

            public String getRequestId() {
                return requestId;
            }
        }
    }
}
