// Stand-in for SmartRefreshLayout v1's OnLoadMoreListener (served by no registry); the v1
// SmartRefreshLayout hands it on to the v2 (io.github.scwang90 2.1.0) listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
