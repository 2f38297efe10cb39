/*
 * Builds one Retrofit instance and ApiService lazily and caches them in static fields. Their
 * OkHttp client adds JSON Accept, session token and merchant id headers to every request.
 * getApiService compares the cached base URL with HostSetting's current one and rebuilds both
 * objects when they differ, and setBaseUrl clears the cache. Callbacks are posted to the main
 * looper.
 */
package com.tormedor.xinfenshopmerchant.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.ShopSession;

/**
 * Retrofit 单例客户端
 * 统一配置 baseUrl、超时、日志拦截器、Token 拦截器
 */
public class RetrofitClient {

    private static final String BASE_URL = "https://shop-backend.example/api/merchant/";

    private static Retrofit sRetrofit;
    private static ApiService sApiService;
    private static String sBaseUrl;

    private RetrofitClient() {}

    // Token 自动注入拦截器（ChatApiClient 也用它）
    static final Interceptor tokenInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request.Builder builder = original.newBuilder()
                    .header("Accept", "application/json");

            // 注入 Merchant Token
            String token = ShopSession.getMerchantToken();
            // The token is sent twice, as a Bearer Authorization header and as a raw token header;
            // a null or empty token sends neither.
            if (token != null && !token.isEmpty()) {
                builder.header("Authorization", "Bearer ".concat(token));
                builder.header("token", token);
            }

            // 注入商家 ID
            String merchantId = ShopSession.getMerchantId();
            // Like the token, a missing or empty merchant id means the header is not added.
            if (merchantId != null && !merchantId.isEmpty()) {
                builder.header("Merchant-Id", merchantId);
            }

            // Builder.header replaces any existing value with the same name, so headers the caller
            // set under these names are overwritten.
            return chain.proceed(builder.build());
        }
    };

    public static ApiService getApiService() {
        // A changed host setting (HostSetting) drops the cached client.
        if (sBaseUrl != null && !sBaseUrl.equals(HostSetting.url(BASE_URL))) {
            // Clears both cached objects; sBaseUrl is reassigned only when getRetrofit rebuilds,
            // and before the first build it is null, so the first call skips this check.
            setBaseUrl(null);
        }
        if (sApiService == null) {
            sApiService = getRetrofit().create(ApiService.class);
        }
        return sApiService;
    }

    private static Retrofit getRetrofit() {
        if (sRetrofit == null) {
            // 日志拦截器（只打印请求行与响应状态，不打印含 Token、密码的请求头与请求体）
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // The logging interceptor is added before the token interceptor, so the request it
            // logs is the one before the session headers are added; connections time out after 15
            // seconds, reads and writes after 30.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .addInterceptor(tokenInterceptor)
                    .retryOnConnectionFailure(true)
                    .build();

            // Kept so getApiService can detect a later change in HostSetting and force a rebuild.
            sBaseUrl = HostSetting.url(BASE_URL);
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(sBaseUrl)
                    .client(client)
                    // Answers reach the callbacks on the main thread, as Retrofit does on a device,
                    // also where its Android detection does not apply (Robolectric on the JVM).
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    /**
     * 清空已缓存的实例，下次使用时重新构建（传入的地址当前未使用）
     */
    public static void setBaseUrl(String baseUrl) {
        // Both fields are nulled together, because an ApiService left behind would still be bound
        // to the old Retrofit and its old base URL.
        sRetrofit = null;
        sApiService = null;
    }
}
