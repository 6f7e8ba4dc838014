package com.gardatra.mobile.android.trueme.models;

/**
 * One request process. Outgoing it carries data; in a reply response holds the encrypted answer.
 */
public class MainRequestProcessModel {
    private String processId;
    private String processType;
    private String processFunction;
    private MainRequestDataModel data;
    private String response;

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setProcessFunction(String processFunction) {
        this.processFunction = processFunction;
    }

    public MainRequestDataModel getData() {
        return data;
    }

    public void setData(MainRequestDataModel data) {
        this.data = data;
    }

    public String getResponse() {
        return response;
    }

    /**
     * message is the plain JSON until ServerCallUtility_New.encryptMessage replaces it with its ciphertext.
     */
    public static class MainRequestDataModel {
        private String message;
        private String encKey;
        private String hash;

        public String getMessage() {
            return message;
        }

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
