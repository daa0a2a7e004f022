/*
 * Holds a comment-list response as plain mutable objects. The outer class carries a numeric status
 * code, a message and a payload. The payload carries a record count and a list, and each list
 * element carries one comment's text fields. Nothing is computed or checked: every getter hands
 * back the stored value, so unset fields read as 0 or null, and a caller walking
 * getData().getData() must handle a null at either step.
 */
package com.bradalin.gamebox.bean;

import java.util.List;

public class CommentBean {

    /**
     * Defaults to 0 until set; this class never compares it with any success value, so that check
     * is up to the reader.
     */
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Payload level. recordcount and the list are stored separately and nothing keeps them in
     * step, so recordcount may differ from the list's size.
     */
    public static class DataBeanX {

        private int recordcount;
        private List<DataBean> data;

        public int getRecordcount() {
            return recordcount;
        }

        public void setRecordcount(int recordcount) {
            this.recordcount = recordcount;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it show through
         * this object.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One comment record. Every field, including the dates, the grade and the read flag, is a
         * String, so any number or time must be parsed by the caller, and a missing value stays
         * null.
         */
        public static class DataBean {

            private String ID;
            /**
             * The name keeps this exact spelling and case in the field, getter and setter. A
             * reflection-based mapper such as Gson matches keys to field names, so respelling it
             * would leave the field unfilled.
             */
            private String CommentTpye;
            private String ResourceID;
            private String ReTopic;
            private String Content;
            private String UserName;
            private String Email;
            private String IP;
            private String DateAndTime;
            private String Graded;
            private String SendMaster;
            private String Reply;
            private String ReDateAndTime;
            private String isRead;
            private String UserForm;
            /**
             * answer and isRead start lower-case while the other fields start upper-case. The case
             * is part of the name a mapper matches, so don't normalise it.
             */
            private String answer;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getCommentTpye() {
                return CommentTpye;
            }

            public void setCommentTpye(String CommentTpye) {
                this.CommentTpye = CommentTpye;
            }

            public String getResourceID() {
                return ResourceID;
            }

            public void setResourceID(String ResourceID) {
                this.ResourceID = ResourceID;
            }

            public String getReTopic() {
                return ReTopic;
            }

            public void setReTopic(String ReTopic) {
                this.ReTopic = ReTopic;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getEmail() {
                return Email;
            }

            public void setEmail(String Email) {
                this.Email = Email;
            }

            public String getIP() {
                return IP;
            }

            public void setIP(String IP) {
                this.IP = IP;
            }

            public String getDateAndTime() {
                return DateAndTime;
            }

            public void setDateAndTime(String DateAndTime) {
                this.DateAndTime = DateAndTime;
            }

            public String getGraded() {
                return Graded;
            }

            public void setGraded(String Graded) {
                this.Graded = Graded;
            }

            public String getSendMaster() {
                return SendMaster;
            }

            public void setSendMaster(String SendMaster) {
                this.SendMaster = SendMaster;
            }

            public String getReply() {
                return Reply;
            }

            public void setReply(String Reply) {
                this.Reply = Reply;
            }

            public String getReDateAndTime() {
                return ReDateAndTime;
            }

            public void setReDateAndTime(String ReDateAndTime) {
                this.ReDateAndTime = ReDateAndTime;
            }

            public String getIsRead() {
                return isRead;
            }

            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }

            public String getUserForm() {
                return UserForm;
            }

            public void setUserForm(String UserForm) {
                this.UserForm = UserForm;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }
        }
    }
}
