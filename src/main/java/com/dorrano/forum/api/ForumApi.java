/*
 * Turns each call into a form POST on a shared OkHttp client and parses the JSON reply with Gson
 * into the type that the callback declares. For each request, onBefore runs on the calling thread;
 * then, on the main thread, either onResponse or onError runs, and onAfter always runs last.
 * collect and report read the token from the user in MyApplication, so they need a logged-in user.
 */
package com.dorrano.forum.api;

import android.os.Handler;
import android.os.Looper;

import com.dorrano.forum.MyApplication;
import com.dorrano.forum.net.NetConfig;
import com.dorrano.forum.net.RequestCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Posts forms to the forum server. Each reply is parsed to T and handed to the callback on the
 * main thread.
 */
public class ForumApi<T> {

    /**
     * One client and one Gson serve all instances, so connections are pooled across calls whatever
     * T is.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    /** state 1 collects the thread for the logged-in user, 0 uncollects it. */
    public void collect(int tid, int state, RequestCallback<T> callback) {
        post(NetConfig.COLLECT_URL, callback, "token", MyApplication.getInstance().getUserEntity().getToken(),
                "tid", "" + tid, "is_collect", "" + state);
    }

    public void login(String username, String password, RequestCallback<T> callback) {
        post(NetConfig.LOGIN_URL, callback, "username", username, "password", password);
    }

    public void report(int userId, int belongType, int belongId, int type, String reason, RequestCallback<T> callback) {
        post(NetConfig.REPORT_URL, callback, "token", MyApplication.getInstance().getUserEntity().getToken(),
                "user_id", "" + userId, "belong_type", "" + belongType, "belong_id", "" + belongId,
                "type", "" + type, "reason", reason);
    }

    /** form holds names and values in turn. */
    private void post(String url, final RequestCallback<T> callback, String... form) {
        FormEncodingBuilder body = new FormEncodingBuilder();
        // Pairs are read two at a time: ("username", u, "password", p) gives two fields. An odd
        // count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // onBefore runs synchronously before enqueue, on the caller's thread.
        callback.onBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                answer(callback, request, null, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx status becomes an IOException such as "HTTP 500", so it reaches
                    // onError the same way a network failure does.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // callback.type gives Gson the concrete T, which the erased generic here could
                    // not supply.
                    T reply = gson.fromJson(response.body().string(), callback.type);
                    answer(callback, response.request(), reply, null);
                } catch (IOException | JsonParseException e) {
                    answer(callback, response.request(), null, e);
                }
            }
        });
    }

    private void answer(final RequestCallback<T> callback, final Request request, final T reply, final Exception error) {
        // OkHttp calls back on a background thread; posting to the main looper lets the callbacks
        // touch views and show toasts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onResponse(reply);
                } else {
                    callback.onError(request, error);
                }
                callback.onAfter();
            }
        });
    }
}
