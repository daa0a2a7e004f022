// Stand-in for Umeng analytics (com.umeng.analytics, served by no registry): page statistics
// are not collected, so both calls record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
