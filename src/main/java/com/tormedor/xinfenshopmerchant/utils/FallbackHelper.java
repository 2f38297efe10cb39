/*
 * Wraps Retrofit calls that return an ApiResponse envelope, enqueuing them asynchronously and
 * turning each result into one onSuccess or onError on the given callback. execute requires both
 * the success flag and non-null data before calling onSuccess. Otherwise it passes the server
 * message, the HTTP status code or the network error message to onError. executeSimple checks only
 * the success flag, so its onSuccess may receive null data. A null call or callback makes either
 * method return without enqueuing anything.
 */
package com.tormedor.xinfenshopmerchant.utils;

import android.util.Log;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API请求工具类
 * 统一处理API请求结果的回调
 */
public class FallbackHelper {

    private static final String TAG = "FallbackHelper";

    /**
     * 执行API请求并回调结果
     * @param call API调用
     * @param callback 成功/失败回调
     */
    public static <T> void execute(Call<ApiResponse<T>> call, final FallbackCallback<T> callback) {
        if (call == null || callback == null) {
            Log.e(TAG, "call or callback is null");
            return;
        }

        // Retrofit on Android delivers these callbacks on the main thread by default.
        call.enqueue(new Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<T> body = response.body();
                    // A success envelope with null data counts as an error here: isSuccess true
                    // with data null leads to onError with the server message, or an empty string
                    // if it has none.
                    if (body.isSuccess() && body.getData() != null) {
                        // API调用成功且有数据
                        Log.d(TAG, "API success: " + body.getMsg());
                        callback.onSuccess(body.getData());
                    } else {
                        // API返回失败
                        Log.w(TAG, "API business error: " + body.getMsg());
                        callback.onError(body.getMsg() != null ? body.getMsg() : "");
                    }
                } else {
                    // HTTP错误
                    Log.w(TAG, "HTTP error: " + response.code());
                    // A non-2xx status, or a 2xx response with an empty body, reports just the
                    // status code as text, for example "500".
                    callback.onError("" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                // 网络错误
                Log.w(TAG, "Network error: " + t.getMessage());
                // Network or conversion failures report the throwable's message, which becomes the
                // text "null" when the throwable has none.
                callback.onError("" + t.getMessage());
            }
        });
    }

    /**
     * 简化版execute
     */
    public static <T> void executeSimple(Call<ApiResponse<T>> call, final SimpleCallback<T> callback) {
        if (call == null || callback == null) {
            return;
        }

        call.enqueue(new Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<T> body = response.body();
                    // Unlike execute, onSuccess may receive null data here, and onError may
                    // receive a null message.
                    if (body.isSuccess()) {
                        callback.onSuccess(body.getData());
                    } else {
                        callback.onError(body.getMsg());
                    }
                } else {
                    callback.onError("" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                callback.onError("" + t.getMessage());
            }
        });
    }

    /**
     * 复杂降级回调
     */
    public interface FallbackCallback<T> {
        void onSuccess(T data);
        void onError(String msg);
        T onMockData();
    }

    /**
     * 简化降级回调
     */
    public interface SimpleCallback<T> {
        void onSuccess(T data);
        void onError(String msg);
    }
}
