/*
 * Gson target for the square page blocks: a top-level list of blocks, each with a name and its
 * items.
 */
package com.bradalin.gamebox.bean;

import java.util.List;

/**
 * Square page blocks, each a name and its items.
 */
public class GameBlockBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private List<ObjBean> obj;

        public String getName() {
            return name;
        }

        public List<ObjBean> getObj() {
            return obj;
        }

        /**
         * Inherits ID, ResName and SmallImg from the game-list row, so Gson fills those keys too.
         * id and ID are separate fields because Java names are case-sensitive.
         */
        public static class ObjBean extends FirstBean.DataBeanX.DataBean.GamelistBean {

            private int id;
            private String icon;

            public int getId() {
                return id;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
