/*
 * Holds a request built from nested static classes: a header plus one process, whose data carries
 * a hash and a message, whose message holds a model string and a list of records, each record
 * having an id and a key/email pair. Each class only stores and returns its fields, with nothing
 * computed or checked. Every reference starts as null until its setter is called, so callers
 * walking the chain must check each level.
 */
package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class Debug_Mail_RqModel {

    private RqHeaderModel header;
    /**
     * Holds a single process object, not a list, despite the plural name.
     */
    private Debug_mail_RqProcessModel requestProcesses;

    public RqHeaderModel getHeader() {
        return header;
    }

    public void setHeader(RqHeaderModel header) {
        this.header = header;
    }

    public Debug_mail_RqProcessModel getRequestProcesses() {
        return requestProcesses;
    }

    public void setRequestProcesses(Debug_mail_RqProcessModel requestProcesses) {
        this.requestProcesses = requestProcesses;
    }

    /**
     * Static nested, so instances are created without an outer Debug_Mail_RqModel and are linked
     * to one only through setRequestProcesses.
     */
    public static class Debug_mail_RqProcessModel {

        private String processId;
        private String processType;
        private String processFunction;
        private Debug_Mail_DataModel data;

        public Debug_Mail_DataModel getData() {
            return data;
        }

        public void setData(Debug_Mail_DataModel data) {
            this.data = data;
        }

        public String getProcessId() {
            return processId;
        }

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public String getProcessType() {
            return processType;
        }

        public void setProcessType(String processType) {
            this.processType = processType;
        }

        public String getProcessFunction() {
            return processFunction;
        }

        public void setProcessFunction(String processFunction) {
            this.processFunction = processFunction;
        }

        /**
         * Built on its own and attached with setData; its hash and message are independent of the
         * process identifiers above.
         */
        public static class Debug_Mail_DataModel {

            private String hash;
            private Debug_Mail_MessageModel message;

            public String getHash() {
                return hash;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            public Debug_Mail_MessageModel getMessage() {
                return message;
            }

            public void setMessage(Debug_Mail_MessageModel message) {
                this.message = message;
            }

            public static class Debug_Mail_MessageModel {

                private String model;
                /**
                 * Null until setRecords is called, so code iterating the records must check for
                 * null first.
                 */
                private List<Debug_Mail_RecordsModel> records;

                public String getModel() {
                    return model;
                }

                public void setModel(String model) {
                    this.model = model;
                }

                public List<Debug_Mail_RecordsModel> getRecords() {
                    return records;
                }

                /**
                 * Stores the caller's list reference as given, so later changes to that list show
                 * through getRecords.
                 */
                public void setRecords(List<Debug_Mail_RecordsModel> records) {
                    this.records = records;
                }

                public static class Debug_Mail_RecordsModel {

                    private String id;
                    /**
                     * The type name is spelled Debug_MessageDataMOdel with a capital O, and every
                     * reference must use that exact spelling.
                     */
                    private Debug_MessageDataMOdel data;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public Debug_MessageDataMOdel getData() {
                        return data;
                    }

                    public void setData(Debug_MessageDataMOdel data) {
                        this.data = data;
                    }

                    /**
                     * Innermost level holding the key and email strings of one record; both stay
                     * null until set.
                     */
                    public static class Debug_MessageDataMOdel {

                        private String key;
                        private String email;

                        public String getEmail() {
                            return email;
                        }

                        public void setEmail(String email) {
                            this.email = email;
                        }

                        public String getKey() {
                            return key;
                        }

                        public void setKey(String key) {
                            this.key = key;
                        }
                    }
                }
            }
        }
    }
}
