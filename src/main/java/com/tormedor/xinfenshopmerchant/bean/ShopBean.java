/*
 * Carries one shop's id, name, score, distance, delivery and self-pick flags, image URL and phone.
 * It implements Parcelable so it can travel in Android Bundles and Intents, with writeToParcel and
 * the Parcel constructor forming a matched pair driven by CREATOR, and it is also Serializable as
 * a second route. Score and distance are kept as the strings given, with no numeric parsing.
 */
package com.tormedor.xinfenshopmerchant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShopBean implements Parcelable, Serializable {
    private String shopId;         // 店铺 ID
    private String shopName;       // 店铺名称
    private String score;          // 评分
    private String distance;       // 距离
    private boolean supportDelivery; // 是否支持配送
    private boolean supportSelfPick; // 是否支持自提
    private String shopImgUrl;     // 店铺头像链接
    private String shopPhone;      // 店铺电话

    /**
     * Android's unparceling looks up this static field by name; createFromParcel delegates to the
     * Parcel constructor and newArray sizes typed arrays.
     */
    public static final Parcelable.Creator<ShopBean> CREATOR = new Parcelable.Creator<ShopBean>() {
        @Override
        public ShopBean createFromParcel(Parcel source) {
            return new ShopBean(source);
        }

        @Override
        public ShopBean[] newArray(int size) {
            return new ShopBean[size];
        }
    };

    public ShopBean(String shopId, String shopName, String score, String distance,
                    boolean supportDelivery, boolean supportSelfPick, String shopImgUrl, String shopPhone) {
        this.shopId = shopId;
        this.shopName = shopName;
        this.score = score;
        this.distance = distance;
        this.supportDelivery = supportDelivery;
        this.supportSelfPick = supportSelfPick;
        this.shopImgUrl = shopImgUrl;
        this.shopPhone = shopPhone;
    }

    public String getShopId() { return shopId; }
    public String getShopName() { return shopName; }
    public String getScore() { return score; }
    public String getDistance() { return distance; }
    public boolean isSupportDelivery() { return supportDelivery; }
    public boolean isSupportSelfPick() { return supportSelfPick; }
    public String getShopImgUrl() { return shopImgUrl; }
    public String getShopPhone() { return shopPhone; }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping or adding a field on
     * one side alone shifts every later read. Booleans come back from single bytes, with any
     * non-zero byte meaning true.
     */
    public ShopBean (Parcel parcel) {
        this.shopId = parcel.readString();
        this.shopName = parcel.readString();
        this.score = parcel.readString();
        this.distance = parcel.readString();
        this.supportDelivery = parcel.readByte() != 0;
        this.supportSelfPick = parcel.readByte() != 0;
        this.shopImgUrl = parcel.readString();
        this.shopPhone = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(shopId);
        parcel.writeString(shopName);
        parcel.writeString(score);
        parcel.writeString(distance);
        // Parcel has no boolean write here, so each flag is stored as one byte: 1 for true, 0 for
        // false.
        parcel.writeByte((byte) (this.supportDelivery ? 1 : 0));
        parcel.writeByte((byte) (this.supportSelfPick ? 1 : 0));
        parcel.writeString(shopImgUrl);
        parcel.writeString(shopPhone);
    }
}
