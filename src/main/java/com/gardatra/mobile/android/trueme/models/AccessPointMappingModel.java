package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/** Reply of the locker mapping fetch; the list sits under the model name AccessPointMapping. */
public class AccessPointMappingModel {
    private List<AccessPointMappingBean> AccessPointMapping;

    public List<AccessPointMappingBean> getAccessPointMapping() {
        return AccessPointMapping;
    }

    public static class AccessPointMappingBean {
        private String id;
        private int deleted;
        private AccessPointMappingBean.DataBean data;

        public String getId() {
            return id;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public AccessPointMappingBean.DataBean getData() {
            return data;
        }

        public void setData(AccessPointMappingBean.DataBean data) {
            this.data = data;
        }

        /**
         * A booked locker: status 1 is booked (see MyLockerAdapter); accessNo is sent in the remote open message.
         */
        public static class DataBean {
            private String name;
            private String type;
            private String locationId;
            private String eventId;
            private String serialNo;
            private String accessZoneId;
            private String accessZoneName;
            private String fromDate;
            private String toDate;
            private String meterStart;
            private String meterEnd;
            private String resourceNote;
            private String lastAccess;
            private int accessNo;
            private int status;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getLocationId() {
                return locationId;
            }

            public String getEventId() {
                return eventId;
            }

            public String getSerialNo() {
                return serialNo;
            }

            public String getAccessZoneId() {
                return accessZoneId;
            }

            public String getAccessZoneName() {
                return accessZoneName;
            }

            public String getFromDate() {
                return fromDate;
            }

            public String getToDate() {
                return toDate;
            }

            public String getMeterStart() {
                return meterStart;
            }

            public String getMeterEnd() {
                return meterEnd;
            }

            public String getResourceNote() {
                return resourceNote;
            }

            public String getLastAccess() {
                return lastAccess;
            }

            public int getAccessNo() {
                return accessNo;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
