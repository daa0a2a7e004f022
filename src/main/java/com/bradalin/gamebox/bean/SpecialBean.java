/*
 * Gson target for the special topic list: a code and a data object wrapping the topic rows, each
 * with an id and a name.
 */
package com.bradalin.gamebox.bean;

import java.util.List;

/**
 * Special topic titles under a parent id.
 */
public class SpecialBean {

    private int code;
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
             * Kept as text, and SpecialMenuAdapter passes it on unchanged as the topic id.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
