/*
 * Wraps one SharedPreferences file for shop data: plain strings, login flags, and per-shop lists
 * of categories, goods and orders stored as Gson JSON under keys like goods_ plus the shop id. The
 * goods and order helpers read the whole list, change it in memory and write the whole list back.
 * The static token and merchant-id methods go through the context cached by the first getInstance
 * call, so before that call they do nothing and return empty strings.
 */
package com.tormedor.xinfenshopmerchant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormedor.xinfenshopmerchant.bean.CategoryBean;
import com.tormedor.xinfenshopmerchant.bean.GoodsBean;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SPUtil {
    private static SPUtil instance;
    /**
     * Set in the constructor; the static helpers check it for null to know whether an instance
     * exists.
     */
    private static Context sAppContext;

    private static final String SP_NAME = "shop_sp";
    private final SharedPreferences sp;

    private SPUtil(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sAppContext = context.getApplicationContext();
    }

    /**
     * The first caller's context decides the instance, and the application context is passed so no
     * Activity is retained.
     */
    public static synchronized SPUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SPUtil(context.getApplicationContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    /**
     * Clears every key in the file, including the lists, token and merchant id, not just login
     * data.
     */
    public static void clearAll() {
        if (sAppContext != null) {
            getInstance(sAppContext).clear();
        }
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public <T> void putList(String key, List<T> list) {
        String json = new Gson().toJson(list);
        putString(key, json);
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        String json = getString(key, "");
        // A missing key reads as an empty string and yields a new, mutable empty list, so callers
        // can add to it directly.
        if (json.isEmpty()) return new ArrayList<>();
        // The parameterized List type makes Gson build objects of clazz; a raw List type would
        // give maps instead.
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * Removes only the login keys; isLogin then reads the default false, while the token and
     * stored lists remain.
     */
    public void clearLoginInfo() {
        sp.edit()
            .remove("login_account")
            .remove("login_pwd")
            .remove("is_login")
            .apply();
    }

    public void setShopId(String shopId) {
        putString("shop_id", shopId);
    }

    public String getShopId() {
        return getString("shop_id", "");
    }

    public void setShopMainCategory(String mainCategory) {
        putString("shop_main_category", mainCategory);
    }

    public String getShopMainCategory() {
        // Falls back to a fixed default category when none has been saved.
        return getString("shop_main_category", "美食");
    }

    public void setShopCategory(String shopId, List<CategoryBean> list) {
        putList("category_" + shopId, list);
    }

    public List<CategoryBean> getCategoryList(String shopId) {
        return getShopCategory(shopId);
    }

    public List<CategoryBean> getShopCategory(String shopId) {
        return getList("category_" + shopId, CategoryBean.class);
    }

    public void saveGoodsList(String shopId, List<GoodsBean> list) {
        putList("goods_" + shopId, list);
    }

    public List<GoodsBean> getShopGoods(String shopId) {
        return getList("goods_" + shopId, GoodsBean.class);
    }

    public void addGoods(String shopId, GoodsBean goods) {
        List<GoodsBean> list = getShopGoods(shopId);
        // Appends without checking goodsId, so adding the same goods twice stores two entries.
        list.add(goods);
        saveGoodsList(shopId, list);
    }

    public void updateGoods(String shopId, GoodsBean updateGoods) {
        List<GoodsBean> list = getShopGoods(shopId);
        for (int i = 0; i < list.size(); i++) {
            // Entries with a null id are skipped and only the first match is replaced; with no
            // match the list is saved unchanged.
            if (list.get(i).getGoodsId() != null && list.get(i).getGoodsId().equals(updateGoods.getGoodsId())) {
                list.set(i, updateGoods);
                break;
            }
        }
        saveGoodsList(shopId, list);
    }

    public void deleteGoods(String shopId, String goodsId) {
        List<GoodsBean> list = getShopGoods(shopId);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGoodsId() != null && list.get(i).getGoodsId().equals(goodsId)) {
                // The break matters: removing shifts later items down one index, so the loop stops
                // after the first match.
                list.remove(i);
                break;
            }
        }
        saveGoodsList(shopId, list);
    }

    public boolean isLogin() {
        // Only the exact string true counts as logged in; a missing key reads as false.
        return "true".equals(getString("is_login", "false"));
    }

    public void saveOrderList(String shopId, List<OrderBean> list) {
        putList("order_" + shopId, list);
    }

    public List<OrderBean> getShopOrderList(String shopId) {
        return getList("order_" + shopId, OrderBean.class);
    }

    public void addNewOrder(String shopId, OrderBean order) {
        List<OrderBean> list = getShopOrderList(shopId);
        list.add(order);
        saveOrderList(shopId, list);
    }

    public void updateOrderStatus(String shopId, String orderId, int statusCode) {
        List<OrderBean> list = getShopOrderList(shopId);
        for (OrderBean o : list) {
            if (o.getOrderId().equals(orderId)) {
                // Changes the deserialized copy in memory; it reaches storage only through the
                // saveOrderList call below.
                o.setStatus(statusCode);
                break;
            }
        }
        saveOrderList(shopId, list);
    }

    public OrderBean getSingleOrder(String shopId, String orderId) {
        List<OrderBean> list = getShopOrderList(shopId);
        for (OrderBean o : list) {
            // Returns a fresh copy built from the JSON, so changes to it are not stored until the
            // list is saved again.
            if (o.getOrderId().equals(orderId)) return o;
        }
        return null;
    }

    public void saveLoginInfo(String phone, String pwd) {
        // Only the account is kept; the password is never stored on the device.
        putString("login_account", phone);
        // Writes the string true that isLogin compares against.
        putString("is_login", "true");
    }

    public String getPhone() {
        return getString("login_account", "");
    }

    // ============ 静态工具方法 ============

    public static void setMerchantToken(String token) {
        if (sAppContext != null) {
            // Does nothing until getInstance has run once and cached the context.
            getInstance(sAppContext).putString("merchant_token", token);
        }
    }

    public static String getMerchantToken() {
        if (sAppContext != null) {
            return getInstance(sAppContext).getString("merchant_token", "");
        }
        return "";
    }

    public static void clearMerchantToken() {
        if (sAppContext != null) {
            // Token and merchant id are removed together, so getMerchantId then returns an empty
            // string.
            getInstance(sAppContext).remove("merchant_token");
            getInstance(sAppContext).remove("merchant_id");
        }
    }

    public static void setMerchantId(String merchantId) {
        if (sAppContext != null) {
            getInstance(sAppContext).putString("merchant_id", merchantId);
        }
    }
    
    public static String getMerchantId() {
        if (sAppContext != null) {
            return getInstance(sAppContext).getString("merchant_id", "");
        }
        return "";
    }
}
