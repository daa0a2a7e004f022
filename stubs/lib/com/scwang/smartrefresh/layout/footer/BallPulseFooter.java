// Stand-in for SmartRefreshLayout v1's BallPulseFooter (served by no registry): the v2 footer
// (io.github.scwang90:refresh-footer-ball 2.1.0) under the v1 name and type.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends com.scwang.smart.refresh.footer.BallPulseFooter
        implements RefreshFooter {

    public BallPulseFooter(Context context) {
        super(context);
    }
}
