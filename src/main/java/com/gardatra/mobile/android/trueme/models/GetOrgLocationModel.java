package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/** Envelope built by hand for the encrypted requests of ServerCallUtility_New. */
public class GetOrgLocationModel {
    private RqHeaderModel header;
    private GetOrgLocation_Process requestProcesses;

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public void setRequestProcess(GetOrgLocation_Process requestProcesses) {
        this.requestProcesses = requestProcesses;
    }

    public static class GetOrgLocation_Process {
        private String processId;
        private String processType;
        private String processFunction;
        private GetOrgLocationDataBean data;

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public void setProcessType(String processType) {
            this.processType = processType;
        }

        public void setProcessFunction(String processFunction) {
            this.processFunction = processFunction;
        }

        public void setData(GetOrgLocationDataBean data) {
            this.data = data;
        }
    }

    public static class GetOrgLocationDataBean {
        private String message;
        private String encKey;
        private String hash;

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

    public static class LocationId {
        private String locationId;
        private String filterData;
        private List<String> locationCity;
        private int page;
        private int limit;
        private int visitorReg;

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setFilterData(String filterData) {
            this.filterData = filterData;
        }

        public void setLocationCity(List<String> locationCity) {
            this.locationCity = locationCity;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setVisitorReg(int visitorReg) {
            this.visitorReg = visitorReg;
        }
    }
}
