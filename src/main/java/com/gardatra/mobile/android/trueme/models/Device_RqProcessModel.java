/*
 * Describes one device process with identifiers (processId, processType, processFunction), an
 * outgoing data payload, and a responseStatus string with a ResponseBean. ResponseBean nests a
 * salt, a list of app messages whose element type is borrowed from AppMessage_RqModel, and a
 * ConfigurationsBean. That bean in turn holds a hex code, a verification email and an SmsBean with
 * cCode and mobile number. Top-level fields are public as well as having accessors, while the
 * nested beans keep theirs private.
 */
package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class Device_RqProcessModel {

    public String processId;
    public String processType;
    public String processFunction;
    public Device_RqProcessDataModel data;
    /**
     * The class has fields for both the outgoing data and a returned status and response; any that
     * are not set remain null.
     */
    public String responseStatus;
    public ResponseBean response;

    public Device_RqProcessDataModel getData() {
        return data;
    }

    public void setData(Device_RqProcessDataModel data) {
        this.data = data;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public String getProcessFunction() {
        return processFunction;
    }

    public void setProcessFunction(String processFunction) {
        this.processFunction = processFunction;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * Reached only through ResponseBean.getConfigurations; it is null until a ResponseBean has one
     * set.
     */
    public static class ConfigurationsBean {
        private String hexCode;
        private String verificationEmail;
        private SmsBean sms;

        public SmsBean getSms() {
            return sms;
        }

        public void setSms(SmsBean sms) {
            this.sms = sms;
        }

        public String getHexCode() {
            return hexCode;
        }

        public void setHexCode(String hexCode) {
            this.hexCode = hexCode;
        }

        public String getVerificationEmail() {
            return verificationEmail;
        }

        public void setVerificationEmail(String verificationEmail) {
            this.verificationEmail = verificationEmail;
        }

        /**
         * Static nested, so it can be built on its own and attached with
         * ConfigurationsBean.setSms.
         */
        public static class SmsBean {

            private String cCode;
            private String mobileNo;

            /**
             * Accessor names getcCode/setcCode keep the lowercase c of the field name cCode, so
             * callers must use that spelling.
             */
            public String getcCode() {
                return cCode;
            }

            public void setcCode(String cCode) {
                this.cCode = cCode;
            }

            public String getMobileNo() {
                return mobileNo;
            }

            public void setMobileNo(String mobileNo) {
                this.mobileNo = mobileNo;
            }
        }
    }

    public static class ResponseBean {
        private String salt;
        /**
         * The field name starts with a capital A, unlike the other fields, while the accessors are
         * still getAppMessage/setAppMessage.
         */
        private List<AppMessage_RqModel.AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean> AppMessage;

        private ConfigurationsBean configurations;

        public List<AppMessage_RqModel.AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean> getAppMessage() {
            return AppMessage;
        }

        public void setAppMessage(List<AppMessage_RqModel.AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean> appMessage) {
            // Assigns without this. because the parameter appMessage differs only in case from the
            // field AppMessage.
            AppMessage = appMessage;
        }

        public ConfigurationsBean getConfigurations() {
            return configurations;
        }

        public void setConfigurations(ConfigurationsBean configurations) {
            this.configurations = configurations;
        }

        public String getSalt() {
            return salt;
        }

        public void setSalt(String salt) {
            this.salt = salt;
        }
    }
}
