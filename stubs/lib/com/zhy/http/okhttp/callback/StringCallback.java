// Stand-in for the okhttputils library's StringCallback (no registry serves it): OkHttpUtils calls
// it on the main thread with the body text or the failure; id is always 0.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
