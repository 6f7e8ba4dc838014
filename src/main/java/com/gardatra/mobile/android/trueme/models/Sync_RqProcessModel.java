package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class Sync_RqProcessModel {

    /**
     * Plaintext message of a sync request, serialised to JSON before it is encrypted.
     */
    public static class DataBean {

        /**
         * GET_LATEST_RECORDS: one last sync date for all listed models.
         */
        public static class MessageBean {

            private String lastSyncDate;
            private List<String> models;

            public void setLastSyncDate(String lastSyncDate) {
                this.lastSyncDate = lastSyncDate;
            }

            public void setModels(List<String> models) {
                this.models = models;
            }
        }

        /**
         * GET_LATEST_RECORDS_V2: a last sync date (and optional user id and limit) per model.
         */
        public static class MessageBean_V2 {

            private List<Models> models;

            public void setModels(List<Models> models) {
                this.models = models;
            }

            public static class Models {

                private String model;
                private String lastSyncDate;
                private String userId;
                private int limit;

                public void setModel(String model) {
                    this.model = model;
                }

                public void setLastSyncDate(String lastSyncDate) {
                    this.lastSyncDate = lastSyncDate;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public void setLimit(int limit) {
                    this.limit = limit;
                }
            }
        }
    }
}
