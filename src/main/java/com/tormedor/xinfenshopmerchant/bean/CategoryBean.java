/*
 * Plain data holder for a goods category: an id, a display name, a sort key, a goods count and an
 * enabled flag. It is read and written through getters and setters, and is Serializable so it can
 * be passed or stored as a whole.
 */
package com.tormedor.xinfenshopmerchant.bean;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    private int goodsCount;
    private int sort;
    private String categoryId;
    private String categoryName;
    private boolean isEnabled;

    /**
     * Unlike the no-argument constructor, which leaves the flag false, this one marks the category
     * enabled; goodsCount and sort stay 0.
     */
    public CategoryBean(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.isEnabled = true; // 默认启用
    }

    public CategoryBean() {}

    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public int getGoodsCount() { return goodsCount; }
    public boolean isEnabled() { return isEnabled; }
    public int getSort() { return sort; }

    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public void setGoodsCount(int goodsCount) { this.goodsCount = goodsCount; }
    public void setEnabled(boolean enabled) { isEnabled = enabled; }
    public void setSort(int sort) { this.sort = sort; }
}
