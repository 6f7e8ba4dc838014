package com.gardatra.mobile.android.trueme.models;

/** A user document record for UPDATE_USER_DOC. */
public class UpdateDocModel {
    private String id;
    private int deleted;
    private UpdateDocHeader header;
    private UpdateDocDataBean data;

    public void setId(String id) {
        this.id = id;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setHeader(UpdateDocHeader header) {
        this.header = header;
    }

    public void setData(UpdateDocDataBean data) {
        this.data = data;
    }

    public static class UpdateDocHeader {
        private int versionNo;
        private int modificationNo;

        public void setVersionNo(int versionNo) {
            this.versionNo = versionNo;
        }

        public void setModificationNo(int modificationNo) {
            this.modificationNo = modificationNo;
        }
    }

    public static class UpdateDocDataBean {
        private String userId;
        private String docType;
        private String fileData;
        private int revisionNo;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public void setFileData(String fileData) {
            this.fileData = fileData;
        }

        public void setRevisionNo(int revisionNo) {
            this.revisionNo = revisionNo;
        }
    }
}
