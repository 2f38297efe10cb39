package com.tormedor.xinfenshopmerchant.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.ChatInterceptor;

/**
 * Retrofit client for the chat API, on the same base and with the same session headers as
 * RetrofitClient. Rebuilt when the host setting changes.
 */
public final class ChatApiClient {

    private static final String BASE_URL = "https://shop-backend.example/api/merchant/";

    private static ChatApiService sApi;
    private static String sBaseUrl;

    private ChatApiClient() {}

    public static synchronized ChatApiService getApi() {
        String baseUrl = HostSetting.url(BASE_URL);
        if (sApi == null || !baseUrl.equals(sBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new ChatInterceptor())
                    .build();
            sApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ChatApiService.class);
            sBaseUrl = baseUrl;
        }
        return sApi;
    }

    /** Adds the token and merchant id headers of the stored session, as RetrofitClient does. */
    public static Response interceptChain(Interceptor.Chain chain) throws IOException {
        return RetrofitClient.tokenInterceptor.intercept(chain);
    }
}
