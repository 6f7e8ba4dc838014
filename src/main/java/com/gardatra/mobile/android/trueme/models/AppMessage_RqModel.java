package com.gardatra.mobile.android.trueme.models;

public class AppMessage_RqModel {

    public static class AppMessage_RqProcessModel {

        public static class AppMessage_ResponseBean {

            /** Server text: data.labelId names the label, data.labelValue holds its text. */
            public static class AppMessage_AppMessageBean {
                private String id;
                private AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean.DataBean data;

                public String getId() {
                    return id;
                }

                public AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean.DataBean getData() {
                    return data;
                }

                public static class DataBean {
                    private String labelId;
                    private String labelValue;

                    public String getLabelId() {
                        return labelId;
                    }

                    public String getLabelValue() {
                        return labelValue;
                    }
                }
            }
        }
    }
}
