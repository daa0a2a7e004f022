// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, served by no registry): the
// v2 layout (io.github.scwang90:refresh-layout-kernel 2.1.0) taking the v1 listeners and creators.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout
        implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnLoadMoreListener(final OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    public RefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    /** The layout handed to the creator is always a v1 SmartRefreshLayout (this class). */
    public static void setDefaultRefreshFooterCreator(final DefaultRefreshFooterCreator creator) {
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator(
                new com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator() {
                    @Override
                    public com.scwang.smart.refresh.layout.api.RefreshFooter createRefreshFooter(
                            Context context, com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                        return creator.createRefreshFooter(context, (RefreshLayout) layout);
                    }
                });
    }

    public static void setDefaultRefreshHeaderCreator(final DefaultRefreshHeaderCreator creator) {
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                new com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator() {
                    @Override
                    public com.scwang.smart.refresh.layout.api.RefreshHeader createRefreshHeader(
                            Context context, com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                        return creator.createRefreshHeader(context, (RefreshLayout) layout);
                    }
                });
    }
}
