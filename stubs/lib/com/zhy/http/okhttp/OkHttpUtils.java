// Stand-in for hongyangAndroid's okhttputils (com.zhy:okhttputils), which no registry serves.
// It hands every request on to okhttp3 3.14.9: one shared OkHttpClient, form POSTs only.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }
}
