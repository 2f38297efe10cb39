package com.tormedor.xinfenshopmerchant.bean;

/**
 * status is the shown text, "上架" or "下架".
 */
public class DishBean {
    private String dishName;
    private double price;
    private String status;

    public String getDishName() { return dishName; }
    public double getPrice() { return price; }
    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }
}
