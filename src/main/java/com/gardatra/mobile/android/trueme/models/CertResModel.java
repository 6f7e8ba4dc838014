package com.gardatra.mobile.android.trueme.models;

public class CertResModel {
    private CertDataModel data;

    public CertDataModel getData() {
        return data;
    }

    public static class CertDataModel {
        private String fileName;
        private String fileType;

        public String getFileName() {
            return fileName;
        }

        public String getFileType() {
            return fileType;
        }
    }
}
