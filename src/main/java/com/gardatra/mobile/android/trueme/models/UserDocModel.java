package com.gardatra.mobile.android.trueme.models;

public class UserDocModel {

    public static class GetUserDocModel {
        private String userId;
        private String docType;
        private int revisionNo;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public void setRevisionNo(int revisionNo) {
            this.revisionNo = revisionNo;
        }
    }
}
