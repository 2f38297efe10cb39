/*
 * Holds one goods item of the merchant's catalogue (name, price, stock, sale flag, category,
 * images and QR fields) through plain getters and setters. It is Serializable, and the
 * batch-selection flag is transient, so Java serialization leaves it out. isLowStock compares
 * stock with a fixed threshold.
 */
package com.tormedor.xinfenshopmerchant.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsBean implements Serializable {
    /**
     * Threshold for isLowStock: only a stock strictly below it counts as low.
     */
    private static final int LOW_STOCK = 10;

    private String goodsId;
    private String goodsName;
    private double price;
    private int stock;
    private String description;
    private boolean onSale;
    private String categoryId;
    private String categoryName;
    private String goodsImg;
    /**
     * setDetailImages keeps the list reference as given, so later changes to the caller's list
     * show through here.
     */
    private List<String> detailImages;
    private String detailIntro;
    private String qrCode;
    private String qrSecret;
    private transient boolean selected; // 批量选择状态，不上传

    public String getGoodsId() { return goodsId; }
    public String getGoodsName() { return goodsName; }
    public double getPrice() { return price; }
    public int getStock() { return stock; }
    public String getDescription() { return description; }
    public boolean isOnSale() { return onSale; }
    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public String getGoodsImg() { return goodsImg; }
    public List<String> getDetailImages() { return detailImages; }
    public String getDetailIntro() { return detailIntro; }
    public String getQrCode() { return qrCode; }
    public String getQrSecret() { return qrSecret; }
    public boolean isSelected() { return selected; }
    /**
     * Strict comparison: stock 9 gives true and stock 10 gives false. Zero and negative stock also
     * count as low.
     */
    public boolean isLowStock() { return stock < LOW_STOCK; }

    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public void setPrice(double price) { this.price = price; }
    public void setStock(int stock) { this.stock = stock; }
    public void setDescription(String description) { this.description = description; }
    public void setOnSale(boolean onSale) { this.onSale = onSale; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public void setGoodsImg(String goodsImg) { this.goodsImg = goodsImg; }
    public void setDetailImages(List<String> detailImages) { this.detailImages = detailImages; }
    public void setDetailIntro(String detailIntro) { this.detailIntro = detailIntro; }
    public void setQrCode(String qrCode) { this.qrCode = qrCode; }
    public void setQrSecret(String qrSecret) { this.qrSecret = qrSecret; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
