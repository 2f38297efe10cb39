package com.tormedor.xinfenshopmerchant.bean;

/**
 * The merchant returned by login and register, stored as JSON under "merchant_user".
 */
public class MerchantUserBean {
    private String merchantId;
    private String shopId;
    private String shopName;
    private String phone;
    private String token;
    private String mainCategory;

    public String getMerchantId() { return merchantId; }
    public String getShopId() { return shopId; }
    public String getShopName() { return shopName; }
    public String getPhone() { return phone; }
    public String getToken() { return token; }
    public String getMainCategory() { return mainCategory; }
}
