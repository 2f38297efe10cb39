package com.tormedor.xinfenshopmerchant.net;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.ChatMessageBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Order chat between the merchant and the customer or rider.
 */
public interface ChatApiService {

    @GET("chat/list")
    Call<ApiResponse<List<ChatMessageBean>>> getChatList(@Query("order_id") String orderId);

    /** JSON body: order_id, content, msg_type ("text", "image" or "location"). */
    @POST("chat/send")
    Call<ApiResponse<ChatMessageBean>> sendMessage(@Body RequestBody body);

    /** Raw reply {code, data: {url}}, read by hand by the uploaders. */
    @Multipart
    @POST("chat/upload")
    Call<ResponseBody> uploadChatImageRaw(@Part MultipartBody.Part file);

    /** Unread customer/rider messages per order id. */
    @GET("chat/unread")
    Call<ApiResponse<Map<String, Integer>>> getAllUnread();
}
