package com.pelnedor.sixtysiff.network;

import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

/**
 * Callbacks reporting the result of network calls.
 */
public interface ServerConnectListener {

    /**
     * call backs to the caller when Retrofit calls are executed successfully.
     *
     * @param resultData the ServerResponse object that retrofit parsed for us, that we passed as callback object
     */
    void onSuccess(ServerResponse resultData);


    /**
     * call backs to the caller when Retrofit calls are failed.
     *
     * @param errorData the ServerResponse object that retrofit parsed for us, that we passed as callback object
     */
    void onFailure(ServerResponse errorData);
}
