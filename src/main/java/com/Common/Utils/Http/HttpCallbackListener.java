package com.Common.Utils.Http;

/**
 * Both callbacks run on the worker thread that HttpUtil starts, not on the caller's thread.
 */
public interface HttpCallbackListener {

    // finished callback.
    void onFinish(String response);

    // failed callback.
    void onError(Exception e);
}
