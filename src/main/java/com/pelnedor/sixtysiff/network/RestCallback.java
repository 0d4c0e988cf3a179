package com.pelnedor.sixtysiff.network;

import android.content.Context;

import com.pelnedor.sixtysiff.api.response.model.ServerResponse;
import com.pelnedor.sixtysiff.utility.AppStrings;
import com.pelnedor.sixtysiff.utility.DebugHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a parsed body, tagged with the request code, to onSuccess. An error response or a failed
 * call goes to onFailure as a ServerResponse carrying the request code and the reason.
 */
public class RestCallback<T extends ServerResponse> implements Callback<T> {

    private final ServerConnectListener listener;
    private final int requestCode;

    public RestCallback(ServerConnectListener listener, int requestCode, Context context) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (body != null) {
            body.setRequestCode(requestCode);
            listener.onSuccess(body);
        } else {
            fail("Server error " + response.code() + " " + response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        DebugHelper.printException("RestCallback", t);
        fail(AppStrings.NETWORK_ERROR_MESSAGE);
    }

    private void fail(String message) {
        ServerResponse error = new ServerResponse();
        error.setRequestCode(requestCode);
        error.setMessage(message);
        listener.onFailure(error);
    }
}
