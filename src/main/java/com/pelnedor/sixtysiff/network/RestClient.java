package com.pelnedor.sixtysiff.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client on the base URL given by the system property "sixtysiff.base_url" (default
 * AppWebServices.BASE_URL). Callbacks run on the main thread, as Retrofit does on a device.
 */
public class RestClient {

    private final ApiService apiService;

    public RestClient() {
        this(false);
    }

    /**
     * No call names a header, so both clients are built the same way.
     */
    public RestClient(boolean withHeaders) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("sixtysiff.base_url", AppWebServices.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}
