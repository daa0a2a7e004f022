// Stand-in for okhttputils' StringCallback (com.zhy:okhttputils is served by no registry).
// RequestCall calls it on the main thread with the body text or the failure; id is always 0.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
