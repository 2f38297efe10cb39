/*
 * Unwraps every ApiResponse for callers. When the HTTP call succeeds with a body whose isSuccess
 * holds, onSuccess receives its data; any other outcome ends in onFail with a text message.
 */
package com.tormedor.xinfenshopmerchant.net;

import android.util.Log;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 泛型网络回调基类（统一处理 ApiResponse 包装）
 */
public abstract class NetCallback<T> implements Callback<ApiResponse<T>> {

    private static final String TAG = "NetCallback";

    /** 请求成功且业务处理成功 */
    public abstract void onSuccess(T data);

    /** 请求失败（网络错误/业务错误） */
    public abstract void onFail(String msg);

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        // A non-2xx status or an empty body goes to onFail with the HTTP code, for example
        // "服务器响应异常: 500".
        if (response.isSuccessful() && response.body() != null) {
            ApiResponse<T> body = response.body();
            if (body.isSuccess()) {
                onSuccess(body.getData());
            } else {
                onFail(body.getMsg());
            }
        } else {
            onFail("服务器响应异常: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        Log.e(TAG, "网络请求失败: " + t.getMessage());
        // Transport and decoding errors end up here; a null exception message is concatenated as
        // the text "null".
        onFail("网络连接失败: " + t.getMessage());
    }
}
