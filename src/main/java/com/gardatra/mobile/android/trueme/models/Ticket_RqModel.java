package com.gardatra.mobile.android.trueme.models;

/** Legacy air ticket request envelope. */
public class Ticket_RqModel {
    private RqHeaderModel header;
    private Ticket_RqProcessModel requestProcesses;

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public void setRequestProcesses(Ticket_RqProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }

    public static class Ticket_RqProcessModel {

        public static class Ticket_RqProcessDataModel {

            public static class Ticket_DataMessageModel {
                private String pnrNo;

                public void setPnrNo(String pnrNo) {
                    this.pnrNo = pnrNo;
                }
            }
        }

        /** A ticket as returned by GET_TICKET_AIR: header and ticket data. */
        public static class Ticket_RqProcessResponseModel {
            private Sync_RqProcessResponseModel.AppEventBean.HeaderBean header;
            private Sync_RqProcessResponseModel.AppEventBean.DataBean.TicketBean data;

            public Sync_RqProcessResponseModel.AppEventBean.HeaderBean getHeader() {
                return header;
            }

            public void setHeader(Sync_RqProcessResponseModel.AppEventBean.HeaderBean header) {
                this.header = header;
            }

            public Sync_RqProcessResponseModel.AppEventBean.DataBean.TicketBean getData() {
                return data;
            }

            public void setData(Sync_RqProcessResponseModel.AppEventBean.DataBean.TicketBean data) {
                this.data = data;
            }
        }
    }
}
