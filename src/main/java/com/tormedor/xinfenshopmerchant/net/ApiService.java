/*
 * Declares the merchant app's HTTP endpoints as a Retrofit interface. RetrofitClient builds the
 * implementation, and each method returns an unstarted Call that a caller enqueues, typically with
 * a NetCallback. Gson decodes every response into an ApiResponse wrapper whose data is a typed
 * bean, a raw map, a plain string, an Integer or JsonObject. Paths are relative to the configured
 * base URL. Requests travel as url-encoded form fields, query parameters, a Gson-built JSON body
 * or multipart parts, depending on each method's annotations.
 */
package com.tormedor.xinfenshopmerchant.net;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.CategoryBean;
import com.tormedor.xinfenshopmerchant.bean.GoodsBean;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.MerchantUserBean;
import com.tormedor.xinfenshopmerchant.bean.MessageBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.google.gson.JsonObject;

/**
 * Retrofit API interface — 全部接口统一在此声明
 */
public interface ApiService {

    // ==================== 认证 ====================
    @FormUrlEncoded
    @POST("login")
    Call<ApiResponse<MerchantUserBean>> login(
            @Field("phone") String phone,
            @Field("password") String password);

    /**
     * Same form encoding as login, but the shop name key is camelCase while most form keys here
     * are snake_case, so each key string has to match the server exactly.
     */
    @FormUrlEncoded
    @POST("register")
    Call<ApiResponse<MerchantUserBean>> register(
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("shopName") String shopName);

    @FormUrlEncoded
    @POST("sendSms")
    Call<ApiResponse<String>> sendSms(
            @Field("phone") String phone,
            @Field("type") String type);

    /**
     * The three keys are sent as written, including the snake_case new_password; the interceptor
     * in RetrofitClient still adds session headers if a token happens to be stored.
     */
    @FormUrlEncoded
    @POST("reset_password")
    Call<ApiResponse<String>> resetPassword(
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("new_password") String newPassword);

    /**
     * No account identifier is in the signature; the only ones sent are the token and Merchant-Id
     * headers that RetrofitClient's tokenInterceptor adds from the session.
     */
    @FormUrlEncoded
    @POST("change_password")
    Call<ApiResponse<String>> changePassword(
            @Field("old_password") String oldPassword,
            @Field("new_password") String newPassword);

    /**
     * A POST with no body or fields; Retrofit sends an empty request body.
     */
    @POST("logout")
    Call<ApiResponse<String>> logout();

    // ==================== 店铺管理 ====================
    @GET("shop/info")
    Call<ApiResponse<Map<String, Object>>> getShopInfo();

    /**
     * The map is serialized by Gson into a JSON object body, not a form, so values keep their JSON
     * types.
     */
    @POST("shop/info/update")
    Call<ApiResponse<String>> updateShopInfo(@Body Map<String, Object> data);

    @POST("shop/qual/submit")
    @Multipart
    Call<ApiResponse<Map<String, Object>>> submitShopQual(
            @Part MultipartBody.Part business_license,
            @Part MultipartBody.Part food_license);

    /**
     * Data stays an untyped map; Gson turns JSON numbers in a Map<String, Object> into Double, so
     * a status of 1 is read back as 1.0.
     */
    @GET("shop/qual")
    Call<ApiResponse<Map<String, Object>>> getShopQual();

    /**
     * Map-typed like getShopQual, so the same Double rule applies to numeric values.
     */
    @GET("shop/h5_qrcode")
    Call<ApiResponse<Map<String, Object>>> getShopH5Qrcode();

    /**
     * The int is written as decimal text, so passing 1 sends is_open=1.
     */
    @FormUrlEncoded
    @POST("shop/business_status")
    Call<ApiResponse<String>> updateBusinessStatus(@Field("is_open") int isOpen);

    /**
     * A double field is formatted as Java's Double text, so passing 3 sends range=3.0.
     */
    @FormUrlEncoded
    @POST("shop/delivery_range")
    Call<ApiResponse<String>> updateDeliveryRange(@Field("range") double range);

    /**
     * Both times go as plain strings; nothing here checks their format.
     */
    @FormUrlEncoded
    @POST("shop/business_time")
    Call<ApiResponse<String>> updateBusinessTime(
            @Field("start_time") String startTime,
            @Field("end_time") String endTime);

    // ==================== 商品管理 ====================
    @GET("goods")
    Call<ApiResponse<List<GoodsBean>>> getGoodsList(
            @Query("category_id") String categoryId,
            @Query("keyword") String keyword,
            @Query("status") int status,
            @Query("page") int page,
            @Query("page_size") int pageSize);

    /**
     * Gson serializes the whole GoodsBean as JSON, and with its default settings fields that are
     * null are left out.
     */
    @POST("goods")
    Call<ApiResponse<GoodsBean>> addGoods(@Body GoodsBean goods);

    @POST("goods/{goods_id}/update")
    Call<ApiResponse<String>> updateGoods(@Path("goods_id") String goodsId,
                                          @Body GoodsBean goods);

    /**
     * Deletion is a bodiless POST to a sub-path, as with the other delete endpoints in this
     * interface, not an HTTP DELETE.
     */
    @POST("goods/{goods_id}/delete")
    Call<ApiResponse<String>> deleteGoods(@Path("goods_id") String goodsId);

    /**
     * Mixes a path id with a form field: goods_id selects the item and status is the only form
     * value.
     */
    @FormUrlEncoded
    @POST("goods/{goods_id}/status")
    Call<ApiResponse<String>> updateGoodsStatus(
            @Path("goods_id") String goodsId,
            @Field("status") int status);

    /**
     * goods_ids is one string field, so several ids must be joined by the caller into a single
     * value; one stock number is sent alongside them.
     */
    @FormUrlEncoded
    @POST("goods/batch_stock")
    Call<ApiResponse<String>> batchUpdateStock(
            @Field("goods_ids") String goodsIds,
            @Field("stock") int stock);

    /**
     * Uses the same single-string goods_ids form as batchUpdateStock.
     */
    @FormUrlEncoded
    @POST("goods/batch_status")
    Call<ApiResponse<String>> batchUpdateGoodsStatus(
            @Field("goods_ids") String goodsIds,
            @Field("status") int status);

    // ==================== 分类管理 ====================
    @GET("categories")
    Call<ApiResponse<List<CategoryBean>>> getCategoryList();

    /**
     * Returns the created CategoryBean, unlike the update and delete calls, which return only a
     * string.
     */
    @FormUrlEncoded
    @POST("categories")
    Call<ApiResponse<CategoryBean>> addCategory(
            @Field("name") String name,
            @Field("sort") int sort);

    /**
     * The int fields sort and status are always sent, because primitives cannot be null, so an
     * update that changes only the name still has to pass the current sort and status.
     */
    @FormUrlEncoded
    @POST("categories/{category_id}/update")
    Call<ApiResponse<String>> updateCategory(
            @Path("category_id") String categoryId,
            @Field("name") String name,
            @Field("sort") int sort,
            @Field("status") int status);

    /**
     * The id goes only in the path; there is no body.
     */
    @POST("categories/{category_id}/delete")
    Call<ApiResponse<String>> deleteCategory(@Path("category_id") String categoryId);

    // ==================== 订单管理 ====================
    @GET("orders")
    Call<ApiResponse<List<MerchantOrderBean>>> getOrderList(
            @Query("status") int status,
            @Query("keyword") String keyword,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate,
            @Query("page") int page,
            @Query("page_size") int pageSize);

    /**
     * The single order comes back as the typed bean, while the list endpoint returns a list of the
     * same bean.
     */
    @GET("orders/{order_id}")
    Call<ApiResponse<MerchantOrderBean>> getOrderDetail(
            @Path("order_id") String orderId);

    /**
     * The order actions accept, ready and pick are bodiless POSTs keyed only by the path id.
     */
    @POST("orders/{order_id}/accept")
    Call<ApiResponse<String>> acceptOrder(@Path("order_id") String orderId);

    /**
     * If reason is null, Retrofit drops it from the form and only the path id identifies the
     * request.
     */
    @FormUrlEncoded
    @POST("orders/{order_id}/refuse")
    Call<ApiResponse<String>> refuseOrder(
            @Path("order_id") String orderId,
            @Field("reason") String reason);

    /**
     * Bodiless POST keyed by the order id, like acceptOrder.
     */
    @POST("orders/{order_id}/ready")
    Call<ApiResponse<String>> readyOrder(@Path("order_id") String orderId);

    /**
     * Bodiless POST keyed by the order id, like readyOrder.
     */
    @POST("orders/{order_id}/pick")
    Call<ApiResponse<String>> pickOrder(@Path("order_id") String orderId);

    /**
     * Keys are camelCase. lat and lng are primitives, so they are always present; a caller without
     * a location sends 0.0 for each.
     */
    @FormUrlEncoded
    @POST("orders/external")
    Call<ApiResponse<Map<String, Object>>> addExternalOrder(
            @Field("platform") String platform,
            @Field("receiverName") String receiverName,
            @Field("receiverPhone") String receiverPhone,
            @Field("receiverAddress") String receiverAddress,
            @Field("goodsName") String goodsName,
            @Field("remark") String remark,
            @Field("lat") double lat,
            @Field("lng") double lng);

    /**
     * The refund decision is carried by the path, agree or reject, rather than by a field.
     */
    @POST("orders/{order_id}/refund/agree")
    Call<ApiResponse<String>> agreeRefund(@Path("order_id") String orderId);

    /**
     * Same shape as refuseOrder: a path id plus an optional reason field.
     */
    @FormUrlEncoded
    @POST("orders/{order_id}/refund/reject")
    Call<ApiResponse<String>> rejectRefund(
            @Path("order_id") String orderId,
            @Field("reason") String reason);

    /**
     * Mirrors agreeRefund for cancellation requests.
     */
    @POST("orders/{order_id}/cancel/agree")
    Call<ApiResponse<String>> agreeCancel(@Path("order_id") String orderId);

    /**
     * Mirrors rejectRefund for cancellation requests.
     */
    @FormUrlEncoded
    @POST("orders/{order_id}/cancel/reject")
    Call<ApiResponse<String>> rejectCancel(
            @Path("order_id") String orderId,
            @Field("reason") String reason);

    // ==================== 数据统计 ====================
    @GET("stats/overview")
    Call<ApiResponse<Map<String, Object>>> getStatsOverview();

    /**
     * days is always sent as an int query parameter, for example days=7.
     */
    @GET("stats/business")
    Call<ApiResponse<Map<String, Object>>> getBusinessStats(
            @Query("days") int days);

    /**
     * Null dates are left out of the query string by Retrofit; the result is returned as a single
     * string.
     */
    @GET("stats/export")
    Call<ApiResponse<String>> exportOrders(
            @Query("start_date") String startDate,
            @Query("end_date") String endDate);

    // ==================== 消息中心 ====================
    @GET("messages")
    Call<ApiResponse<List<MessageBean>>> getMessageList(
            @Query("type") int type,
            @Query("page") int page,
            @Query("page_size") int pageSize);

    /**
     * Gson decodes data straight into an Integer here, not into a map.
     */
    @GET("messages/unread_count")
    Call<ApiResponse<Integer>> getUnreadCount();

    /**
     * The message id goes in the path; there is no body.
     */
    @POST("messages/{message_id}/read")
    Call<ApiResponse<String>> markMessageRead(@Path("message_id") String messageId);

    /**
     * No id at all; the merchant is known only from the session headers.
     */
    @POST("messages/read_all")
    Call<ApiResponse<String>> markAllRead();

    // ==================== 钱包与提现 ====================
    @GET("wallet/info")
    Call<ApiResponse<Map<String, Object>>> getWalletInfo();

    /**
     * amount is written as Double text, so 50 is sent as amount=50.0.
     */
    @FormUrlEncoded
    @POST("wallet/withdraw")
    Call<ApiResponse<String>> applyWithdraw(
            @Field("amount") double amount);

    /**
     * Each record stays a raw map, so its numeric values arrive as Double.
     */
    @GET("wallet/withdraw_records")
    Call<ApiResponse<List<Map<String, Object>>>> getWithdrawRecords(
            @Query("page") int page,
            @Query("page_size") int pageSize);

    // ==================== 微信二维码 ====================
    @GET("wx_qrcode")
    Call<ApiResponse<Map<String, Object>>> getWxQrCode();

    /**
     * Sends one url form field; the reply is an untyped map.
     */
    @FormUrlEncoded
    @POST("wx_qrcode/save_url")
    Call<ApiResponse<Map<String, Object>>> saveWxQrCodeUrl(@Field("url") String url);

    // ==================== 图片上传 ====================
    @POST("upload/image")
    @Multipart
    Call<ApiResponse<Map<String, String>>> uploadImage(
            @Part MultipartBody.Part file,
            @Part("type") RequestBody type);

    /**
     * For a List of parts, Retrofit adds each part in list order; type is a named part whose
     * RequestBody the caller builds, and the reply is a list of strings.
     */
    @POST("upload/images")
    @Multipart
    Call<ApiResponse<List<String>>> uploadImages(
            @Part List<MultipartBody.Part> files,
            @Part("type") RequestBody type);

    // ==================== 版本检查 ====================
    @GET("version/check")
    Call<ApiResponse<Map<String, Object>>> checkVersion(
            @Query("version_code") int currentVersionCode);

    // ==================== Banquet Booking ====================
    @GET("../banquet/merchant/bookings")
    Call<ApiResponse<List<JsonObject>>> getBanquetBookings(
            @Query("merchantId") int merchantId,
            @Query("status") String status);

    /**
     * Banquet paths begin with "../", which Retrofit resolves against the base URL one segment up.
     * A base ending in api/merchant/ therefore sends this request to
     * api/banquet/merchant/booking/confirm. Bodies are Gson-built JSON from the map, and replies
     * stay as raw JsonObject.
     */
    @POST("../banquet/merchant/booking/confirm")
    Call<ApiResponse<JsonObject>> confirmBanquetBooking(@Body Map<String, Object> body);

    /**
     * merchantId is passed explicitly as an int query parameter, in addition to the Merchant-Id
     * header taken from the session.
     */
    @GET("../banquet/dish/list")
    Call<ApiResponse<List<JsonObject>>> getBanquetDishes(
            @Query("merchantId") int merchantId);

    /**
     * One save endpoint is used for both new and existing dishes, with the map body carrying
     * whatever the server needs.
     */
    @POST("../banquet/merchant/dish/save")
    Call<ApiResponse<JsonObject>> saveDish(@Body Map<String, Object> body);

    /**
     * Deletion details travel in the JSON map body, not in the path.
     */
    @POST("../banquet/merchant/dish/delete")
    Call<ApiResponse<JsonObject>> deleteDish(@Body Map<String, Object> body);

    /**
     * Same JSON map pattern as saveDish, for dish categories.
     */
    @POST("../banquet/merchant/dish/category/save")
    Call<ApiResponse<JsonObject>> saveDishCategory(@Body Map<String, Object> body);

    /**
     * Like deleteDish, identifies the item only through the body map.
     */
    @POST("../banquet/merchant/dish/category/delete")
    Call<ApiResponse<JsonObject>> deleteDishCategory(@Body Map<String, Object> body);

    /**
     * Like getBanquetDishes, this takes the merchant id as a query parameter.
     */
    @GET("../banquet/hall/list")
    Call<ApiResponse<List<JsonObject>>> getBanquetHallList(
            @Query("merchantId") int merchantId);

    /**
     * Hall details are sent as a JSON object built from the map.
     */
    @POST("../banquet/merchant/hall/save")
    Call<ApiResponse<JsonObject>> saveBanquetHall(@Body Map<String, Object> body);

    /**
     * The hall to remove is given in the JSON body.
     */
    @POST("../banquet/merchant/hall/delete")
    Call<ApiResponse<JsonObject>> deleteBanquetHall(@Body Map<String, Object> body);

    /**
     * A single POST carries all the tables in one JSON body.
     */
    @POST("../banquet/merchant/table/batch")
    Call<ApiResponse<JsonObject>> batchAddBanquetTables(@Body Map<String, Object> body);

    /**
     * Photo list for the merchant id given in the query.
     */
    @GET("../banquet/photo/list")
    Call<ApiResponse<List<JsonObject>>> getBanquetPhotos(@Query("merchantId") int merchantId);

    /**
     * The photo record to save is sent as a JSON map, not as a multipart upload.
     */
    @POST("../banquet/merchant/photo/save")
    Call<ApiResponse<JsonObject>> saveBanquetPhoto(@Body Map<String, Object> body);

    /**
     * The photo to remove is identified in the JSON body.
     */
    @POST("../banquet/merchant/photo/delete")
    Call<ApiResponse<JsonObject>> deleteBanquetPhoto(@Body Map<String, Object> body);

}
