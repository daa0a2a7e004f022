/*
 * Holds a special-topic content response. The outer object has a status code and a message; its
 * payload has a record count, a page count and a list of entries. Each entry has the same twelve
 * String fields as a search result plus spid, so code written for one kind of entry can be
 * mirrored field by field for the other, though the classes share no type. Nothing is computed,
 * and unset values read 0 or null.
 */
package com.bradalin.gamebox.bean;

import java.util.List;

public class SpecialContentBean {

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

    public static class DataBeanX {

        private int recordcount;
        /**
         * pagecount appears only in this payload, not in the comment or search ones, and defaults
         * to 0 when absent. Nothing ties it to recordcount or to the list's size, so a pager must
         * not derive one from the other here.
         */
        private int pagecount;
        private List<DataBean> data;

        public int getRecordcount() {
            return recordcount;
        }

        public void setRecordcount(int recordcount) {
            this.recordcount = recordcount;
        }

        public int getPagecount() {
            return pagecount;
        }

        public void setPagecount(int pagecount) {
            this.pagecount = pagecount;
        }

        /**
         * Returns the stored list reference, or null if it was never set.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            /**
             * spid is the one field a search entry lacks. It is stored separately from ID, and
             * nothing here relates the two.
             */
            private String spid;
            private String CatalogName;
            private String ResName;
            private String ResVer;
            private String Keys;
            private String ResSize;
            private String SmallImg;
            private String PreviewImg;
            /**
             * This field obscures java.lang.System within DataBean, so any code added to this
             * class must spell out java.lang.System.
             */
            private String System;
            private String Excerpt;
            private String ID;
            private String Url;
            private String status;

            /**
             * Accessor order differs from field order here, which has no effect; the exact case of
             * field names does matter to name-matching mappers.
             */
            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getSpid() {
                return spid;
            }

            public void setSpid(String spid) {
                this.spid = spid;
            }

            public String getCatalogName() {
                return CatalogName;
            }

            public void setCatalogName(String CatalogName) {
                this.CatalogName = CatalogName;
            }

            public String getResName() {
                return ResName;
            }

            public void setResName(String ResName) {
                this.ResName = ResName;
            }

            public String getResVer() {
                return ResVer;
            }

            public void setResVer(String ResVer) {
                this.ResVer = ResVer;
            }

            public String getKeys() {
                return Keys;
            }

            public void setKeys(String Keys) {
                this.Keys = Keys;
            }

            public String getResSize() {
                return ResSize;
            }

            public void setResSize(String ResSize) {
                this.ResSize = ResSize;
            }

            public String getSmallImg() {
                return SmallImg;
            }

            public void setSmallImg(String SmallImg) {
                this.SmallImg = SmallImg;
            }

            public String getPreviewImg() {
                return PreviewImg;
            }

            public void setPreviewImg(String PreviewImg) {
                this.PreviewImg = PreviewImg;
            }

            public String getSystem() {
                return System;
            }

            public void setSystem(String System) {
                this.System = System;
            }

            public String getExcerpt() {
                return Excerpt;
            }

            public void setExcerpt(String Excerpt) {
                this.Excerpt = Excerpt;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
