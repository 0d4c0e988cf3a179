package com.pelnedor.sixtysiff.network;

/**
 * Untyped counterpart of ServerConnectListener; failures deliver the Throwable rather than a
 * parsed ServerResponse.
 */
public interface ServerConnectListenerObject {

    /**
     * call backs to the caller when Retrofit calls are executed successfully.
     *
     * @param resultData the response object of the call
     */
    void onSuccess(Object resultData);


    /**
     * call backs to the caller when Retrofit calls are failed.
     *
     * @param errorData the error that made the call fail
     */
    void onFailure(Throwable errorData);
}
