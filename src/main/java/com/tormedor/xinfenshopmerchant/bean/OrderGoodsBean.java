package com.tormedor.xinfenshopmerchant.bean;

/**
 * One line of an order: price is the unit price.
 */
public class OrderGoodsBean {
    private String goodsName;
    private int count;
    private double price;

    public String getGoodsName() { return goodsName; }
    public int getCount() { return count; }
    public double getPrice() { return price; }
}
