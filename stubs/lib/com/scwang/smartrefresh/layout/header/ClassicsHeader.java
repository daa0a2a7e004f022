// Stand-in for SmartRefreshLayout v1's ClassicsHeader (served by no registry): the v2 header
// (io.github.scwang90:refresh-header-classics 2.1.0) under the v1 name and type.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader
        implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }
}
