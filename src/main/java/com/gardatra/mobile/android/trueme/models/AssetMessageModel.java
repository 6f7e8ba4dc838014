package com.gardatra.mobile.android.trueme.models;

public class AssetMessageModel {
    private String id;
    private int deleted;
    private Sync_RqProcessResponseModel.AppEventBean.HeaderBean header;
    private AssetMessageDataModel data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public Sync_RqProcessResponseModel.AppEventBean.HeaderBean getHeader() {
        return header;
    }

    public void setHeader(Sync_RqProcessResponseModel.AppEventBean.HeaderBean header) {
        this.header = header;
    }

    public AssetMessageDataModel getData() {
        return data;
    }

    public void setData(AssetMessageDataModel data) {
        this.data = data;
    }

    public static class AssetMessageDataModel {
        private String assetType;
        private String assetSubType;
        private String make;
        private String model;
        private String serialNo;
        private String userId;

        public String getAssetType() {
            return assetType;
        }

        public void setAssetType(String assetType) {
            this.assetType = assetType;
        }

        public String getAssetSubType() {
            return assetSubType;
        }

        public void setAssetSubType(String assetSubType) {
            this.assetSubType = assetSubType;
        }

        public String getMake() {
            return make;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
