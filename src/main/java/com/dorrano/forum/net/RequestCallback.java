/*
 * type reads the generic argument from the subclass's superclass, so callbacks must be created as
 * a subclass that names T concretely, such as new RequestCallback<UserEntity>(){}. A
 * non-parameterized superclass makes the cast throw at construction.
 */
package com.dorrano.forum.net;

import com.dorrano.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Hears how a request goes. The reply's JSON is parsed to T, the type that the subclass names.
 * onBefore runs before the request is sent; the others run on the main thread.
 */
public abstract class RequestCallback<T> {

    public final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onError(Request request, Exception error) {
        LogUtil.log("RequestCallback", request.urlString() + ": " + error);
    }

    public void onResponse(T response) {
    }
}
