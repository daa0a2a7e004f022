/*
 * Holds a search-result response. The outer object has a status code and a message; its payload
 * has a record count and a list, with one lightweight entry per result. Each entry holds a name,
 * version, size, images, an excerpt, a link and a status, all kept as Strings. The classes only
 * store and return values; nothing is validated, and unset fields read as 0 or null.
 */
package com.bradalin.gamebox.bean;

import java.util.List;

public class SearchBean {

    private int code;
    private DataBeanX data;
    private String msg;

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

        /**
         * Defaults to 0 and is independent of the list size; a caller paging results should not
         * assume the two agree.
         */
        private int recordcount;
        private List<DataBean> data;

        public int getRecordcount() {
            return recordcount;
        }

        public void setRecordcount(int recordcount) {
            this.recordcount = recordcount;
        }

        /**
         * Can be null when never set, so check it before iterating. The list returned is the
         * stored reference.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Every one of these twelve fields also appears, with the same name and type, in
         * SearchDeatilBean, which adds IDs, dates, hit counts and flags; a list entry carries only
         * this subset.
         */
        public static class DataBean {

            private String CatalogName;
            private String ResName;
            private String ResVer;
            private String Keys;
            private String ResSize;
            private String SmallImg;
            private String PreviewImg;
            /**
             * A field named System obscures java.lang.System inside this class, so code added here
             * must write java.lang.System to reach the platform class.
             */
            private String System;
            private String Excerpt;
            private String ID;
            private String Url;
            private String status;

            /**
             * The field is ID in capitals; a name-matching mapper finds it only with this exact
             * case.
             */
            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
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
