// Stand-in for SmartRefreshLayout v1's RefreshFooter (served by no registry): the v2 interface
// (io.github.scwang90 2.1.0) under the v1 name.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
