/*
 * Carries one merchant order as the server sends it: buyer, address, timing, status, refund,
 * rider, goods lines and money amounts. It has only getters, so its fields can be filled only by
 * reflection, as a JSON converter does, and the app's code can only read them.
 * ActivityClickListener's export summary sums getPayPrice over a list of these.
 */
package com.tormedor.xinfenshopmerchant.bean;

import java.util.List;

/**
 * An order as the merchant API sends it. statusType: 0 new, 1 to pick, 2 to prepare, 3 delivering,
 * 4 done, 5 cancelled, 6 abnormal, 7 refund asked, 8 waiting for a rider, 9 rider accepted,
 * 10 cancel asked. status is the server's text for it.
 */
public class MerchantOrderBean {
    private String orderId;
    private String orderNo;
    private String merchantId;
    private String userName;
    private String userPhone;
    private String address;
    private String orderDate;
    private String createTime;
    private String status;
    /**
     * Numeric status code whose values the class comment lists. In this class only 0 is acted on,
     * by isNewOrder.
     */
    private int statusType;
    private String refundTypeText;
    private String refundReason;
    /**
     * A separate code from statusType. Neither it nor riderStatusText is interpreted in this
     * class.
     */
    private int riderStatus;
    private String riderStatusText;
    private String riderId;
    private String riderName;
    private String riderPhone;
    /**
     * Each entry's price is a unit price, so a line total is count times price. No default list is
     * set, so the field is null until filled.
     */
    private List<OrderGoodsBean> goodsList;
    private String remark;
    private String expectMealTime;
    /**
     * The four money amounts are kept as sent, and nothing here checks that they add up.
     */
    private double totalPrice;
    private double deliveryFee;
    private double subsidy;
    private double payPrice;

    /**
     * True only for statusType 0. A bean whose fields were never filled also reads as new, since
     * an int field defaults to 0.
     */
    public boolean isNewOrder() { return statusType == 0; }

    public String getOrderId() { return orderId; }
    public String getOrderNo() { return orderNo; }
    public String getMerchantId() { return merchantId; }
    public String getUserName() { return userName; }
    public String getUserPhone() { return userPhone; }
    public String getAddress() { return address; }
    public String getOrderDate() { return orderDate; }
    public String getCreateTime() { return createTime; }
    public String getStatus() { return status; }
    public int getStatusType() { return statusType; }
    public String getRefundTypeText() { return refundTypeText; }
    public String getRefundReason() { return refundReason; }
    public int getRiderStatus() { return riderStatus; }
    public String getRiderStatusText() { return riderStatusText; }
    public String getRiderId() { return riderId; }
    public String getRiderName() { return riderName; }
    public String getRiderPhone() { return riderPhone; }
    public List<OrderGoodsBean> getGoodsList() { return goodsList; }
    public String getRemark() { return remark; }
    public String getExpectMealTime() { return expectMealTime; }
    public double getTotalPrice() { return totalPrice; }
    public double getDeliveryFee() { return deliveryFee; }
    public double getSubsidy() { return subsidy; }
    public double getPayPrice() { return payPrice; }
}
