/*
 * Sends each request on one shared client, and any non-null content turns it into a POST.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for okhttputils: GET and string POST requests handed on to okhttp3, with both
 * callbacks delivered on the main thread. A reply that is not 2xx counts as an error.
 */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");

    public static RequestCall get() {
        return new RequestCall(null);
    }

    public static RequestCall postString() {
        return new RequestCall("");
    }

    /** Builder and call in one: url, content, build, execute. */
    public static class RequestCall {
        private String url;
        private String content;

        RequestCall(String content) {
            this.content = content;
        }

        public RequestCall url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall content(String content) {
            this.content = content;
            return this;
        }

        public RequestCall build() {
            return this;
        }

        public void execute(final Callback callback) {
            Request.Builder builder = new Request.Builder().url(url);
            // okhttputils throws when postString is given null content, but here content(null)
            // quietly sends a GET instead.
            if (content != null) {
                builder.post(RequestBody.create(TEXT, content));
            }
            final Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(builder.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(() -> callback.onError(call, e));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            throw new IOException("HTTP " + r.code());
                        }
                        final Object result = callback.parseNetworkResponse(r);
                        main.post(() -> callback.onResponse(call, result));
                    } catch (final Exception e) {
                        main.post(() -> callback.onError(call, e));
                    }
                }
            });
        }
    }
}
