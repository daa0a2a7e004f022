/*
 * Gson target for the home page sections. Its data holds a list of sections, each with a name and
 * a list of games that carry an ID, a name and a small-image URL.
 */
package com.bradalin.gamebox.bean;

import java.util.List;

/**
 * Home page sections, each a name and its games.
 */
public class FirstBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String name;
            private List<GamelistBean> gamelist;

            public String getName() {
                return name;
            }

            public List<GamelistBean> getGamelist() {
                return gamelist;
            }

            /**
             * GameBlockBean.DataBean.ObjBean extends this class, so Gson also fills these three
             * fields when it parses that type.
             */
            public static class GamelistBean {

                /**
                 * Capitalised to match the JSON keys as Gson reads them.
                 */
                private String ID;
                private String ResName;
                private String SmallImg;

                public String getID() {
                    return ID;
                }

                public String getResName() {
                    return ResName;
                }

                public String getSmallImg() {
                    return SmallImg;
                }
            }
        }
    }
}
