/*
 * Gson target for the catalog response. It holds a code and a data object wrapping the list of
 * top-level catalogs. Each catalog has a name, a root ID and a list of sub-classes, each with a
 * name and a catalog ID.
 */
package com.bradalin.gamebox.bean;

import java.util.List;

/**
 * Catalog response: top-level catalogs, each with its sub-classes.
 */
public class ClassifyMenuBean {

    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * The capitalised field names match the JSON keys, since Gson maps keys to field names
             * exactly as written unless a naming policy says otherwise.
             */
            private String CatalogName;
            private String RootID;
            /**
             * May be null or empty, and OneMenuFragment checks for both before using it.
             */
            private List<SubClassBean> subClass;

            public String getCatalogName() {
                return CatalogName;
            }

            public String getRootID() {
                return RootID;
            }

            public List<SubClassBean> getSubClass() {
                return subClass;
            }

            public static class SubClassBean {

                private String CatalogName;
                private String CatalogID;

                public String getCatalogName() {
                    return CatalogName;
                }

                public String getCatalogID() {
                    return CatalogID;
                }
            }
        }
    }
}
