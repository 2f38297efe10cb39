/*
 * Process-wide holder for the last known address and coordinates, in one eagerly created instance
 * that is written through updateAddress and read through the getters. updateAddress replaces all
 * three values in one call. Until the first update the address is null and both coordinates are
 * 0.0.
 */
package com.tormedor.xinfenshopmerchant.utils;

/**
 * 全局地址管理器
 * 保存和获取当前用户/商家位置信息
 */
public class AddressManager {
    private static final AddressManager INSTANCE = new AddressManager();

    private String currentAddress;
    private double latitude;
    private double longitude;

    private AddressManager() {}

    public static AddressManager getInstance() {
        return INSTANCE;
    }

    /**
     * 更新地址信息
     */
    public void updateAddress(String address, double lat, double lng) {
        this.currentAddress = address;
        this.latitude = lat;
        this.longitude = lng;
    }

    /**
     * 获取当前地址
     */
    public String getCurrentAddress() {
        return currentAddress;
    }

    /**
     * 获取纬度
     */
    public double getLat() {
        return latitude;
    }

    /**
     * 获取经度
     */
    public double getLng() {
        return longitude;
    }
}
