// Stand-in for SmartRefreshLayout v1's DefaultRefreshHeaderCreator (served by no registry);
// the v1 SmartRefreshLayout hands it on to the v2 (io.github.scwang90 2.1.0) creator.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
