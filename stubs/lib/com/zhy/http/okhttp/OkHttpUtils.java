// Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: written from
// the app's calls, post().url().addHeader().addParams().build().execute(callback), as a form POST
// on okhttp3 3.14.9 whose callback runs on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostRequest post() {
        return new PostRequest();
    }

    /** One form POST: url, headers and params, then execute. */
    public static class PostRequest {
        private String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();

        public PostRequest url(String url) {
            this.url = url;
            return this;
        }

        public PostRequest addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public PostRequest addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public PostRequest build() {
            return this;
        }

        /** Sends the request; an HTTP error status goes to onError like a failed connection. */
        public void execute(final StringCallback callback) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null param value is sent as an empty string here; okhttp's
                // FormBody.Builder.add itself rejects null.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            Request.Builder request = new Request.Builder().url(url).post(form.build());
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
            final Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            throw new IOException("HTTP " + r.code());
                        }
                        final String body = r.body().string();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body, 0);
                            }
                        });
                    } catch (IOException e) {
                        onFailure(call, e);
                    }
                }
            });
        }
    }
}
