package com.gardatra.mobile.android.trueme.models;

public class User_RqProcessModel {
    private String processId;
    private String processType;
    private String processFunction;
    private User_RqProcessDataModel data;

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setProcessFunction(String processFunction) {
        this.processFunction = processFunction;
    }

    public User_RqProcessDataModel getData() {
        return data;
    }

    public void setData(User_RqProcessDataModel data) {
        this.data = data;
    }
}
