package com.bradalin.gamebox.adapter;

import android.content.Context;

import com.bradalin.gamebox.bean.SearchBean;

import java.util.List;

/**
 * CommonAdapter for lists that have no title to pass along.
 */
public class SearchAdapter extends CommonAdapter {

    public SearchAdapter(Context context) {
        super(context);
    }

    public void setData(List<SearchBean.DataBeanX.DataBean> data) {
        setData(data, null);
    }
}
