package com.bradalin.gamebox.bean;

import java.util.List;

/**
 * Game classify response. Its rows are read by nothing, so they carry no fields.
 */
public class GameClassifyBean {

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
        }
    }
}
