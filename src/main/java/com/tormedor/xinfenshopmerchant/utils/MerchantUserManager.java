/*
 * Keeps the merchant's login session in a private SharedPreferences file: the user bean as Gson
 * JSON, the token, and the time the token was saved. login wipes the file and writes all three,
 * while saveUser and saveToken update only one part. isLogin needs a user that parses and a token
 * saved less than seven days ago. Every read goes back to SharedPreferences, so each getter parses
 * the stored JSON again.
 */
package com.tormedor.xinfenshopmerchant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tormedor.xinfenshopmerchant.bean.MerchantUserBean;

/**
 * 商家登录状态管理类
 * 基于SharedPreferences封装，用于持久化存储商家用户信息、Token和登录状态
 */
public class MerchantUserManager {
    // 私有化构造函数，防止外部实例化
    private MerchantUserManager(Context context) {
        // Takes the application context, so the singleton does not hold on to whichever Activity
        // first asked for it.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    // 单例模式
    private static MerchantUserManager instance;

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static synchronized MerchantUserManager getInstance(Context context) {
        if (instance == null) {
            instance = new MerchantUserManager(context);
        }
        return instance;
    }

    // SharedPreferences 文件名
    private static final String SP_NAME = "merchant_user_sp";
    // 键名
    private static final String KEY_USER = "merchant_user";
    private static final String KEY_TOKEN = "merchant_token";
    private static final String KEY_LOGIN_TIME = "merchant_login_time";

    // Token 有效期：7天（单位：毫秒）
    private static final long TOKEN_VALID_TIME = 7 * 24 * 60 * 60 * 1000;

    private final SharedPreferences sp;
    private final Gson gson;

    /**
     * 登录：保存商家信息和Token
     */
    public void login(MerchantUserBean user, String token) {
        // 清除上一次登录数据（新登录覆盖旧登录）
        clearAllData();

        // 保存商家信息
        if (user != null) {
            // A null user leaves no user entry, so isLogin stays false even when a token is saved.
            sp.edit().putString(KEY_USER, gson.toJson(user)).apply();
        }

        // 保存Token和登录时间
        if (token != null && !token.isEmpty()) {
            // A null or empty token writes neither token nor login time, so hasValidToken returns
            // false.
            sp.edit().putString(KEY_TOKEN, token).apply();
            sp.edit().putLong(KEY_LOGIN_TIME, System.currentTimeMillis()).apply();
        }
    }

    /**
     * 保存商家信息
     *
     * @param user 商家基础信息
     */
    public void saveUser(MerchantUserBean user) {
        if (user == null) return;
        sp.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    /**
     * 获取当前登录商家信息
     */
    public MerchantUserBean getCurrentUser() {
        String json = sp.getString(KEY_USER, null);
        if (json == null) return null;
        try {
            // JSON that cannot be parsed counts as logged out: the exception is swallowed and null
            // returned, which also makes isLogin false.
            return gson.fromJson(json, MerchantUserBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存Token（用于更新Token）
     */
    public void saveToken(String token) {
        sp.edit().putString(KEY_TOKEN, token).apply();
        // Resets the login time, so every saved token starts a fresh seven-day window.
        sp.edit().putLong(KEY_LOGIN_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * 获取Token
     */
    public String getToken() {
        return sp.getString(KEY_TOKEN, null);
    }

    /**
     * 判断商家是否已登录
     * 要求：有商家数据 + 有有效期内的Token
     */
    public boolean isLogin() {
        return getCurrentUser() != null && hasValidToken();
    }

    /**
     * 判断Token是否在有效期内
     */
    public boolean hasValidToken() {
        String token = getToken();
        if (token == null || token.isEmpty()) {
            return false;
        }
        // A missing login time reads as 0, which makes the age huge and the check fail. Example:
        // saved at T and checked at T plus 6 days gives 518,400,000 < 604,800,000 ms, so it is
        // valid; at exactly 7 days the strict < fails.
        long loginTime = sp.getLong(KEY_LOGIN_TIME, 0);
        return System.currentTimeMillis() - loginTime < TOKEN_VALID_TIME;
    }

    /**
     * 退出登录
     */
    public void logout() {
        clearAllData();
    }

    /**
     * 清除所有登录数据
     */
    public void clearAllData() {
        sp.edit().clear().apply();
    }

    /**
     * 获取当前商家ID
     */
    public String getMerchantId() {
        MerchantUserBean user = getCurrentUser();
        return user != null ? user.getMerchantId() : null;
    }

    /**
     * 获取当前店铺ID
     */
    public String getShopId() {
        MerchantUserBean user = getCurrentUser();
        return user != null ? user.getShopId() : null;
    }
}
