/*
 * Callers subclass this for each request; BaseRequest posts every outcome to one of these methods
 * through its main-thread Handler.
 */
package com.hougarden.http.callback;

import com.hougarden.http.exception.ApiException;

/**
 * Receives a request's outcome on the main thread.
 */
public abstract class SimpleCallBack<T> {

    public abstract void onError(ApiException exception);

    public abstract void onSuccess(T result);
}
