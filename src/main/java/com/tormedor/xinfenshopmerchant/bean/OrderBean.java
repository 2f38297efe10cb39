package com.tormedor.xinfenshopmerchant.bean;

import java.io.Serializable;

/**
 * The locally kept order passed to the detail screen as "order_data". Its status codes differ
 * from MerchantOrderBean: 0 new, 1 delivering, 2 done, 3 cancelled, 4 refund asked, 5 refunded,
 * 6 refund refused, 7 refund closed, 8 cancel asked (10 is read as cancel asked too).
 */
public class OrderBean implements Serializable {
    private String orderId;
    private String userInfo;
    private double totalMoney;
    private int status;
    private double refundAmount;
    private String refundReason;
    private String refuseReason;

    public boolean isCanceling() { return status == 8 || status == 10; }

    // 列表分组：0 待接单，1 配送中，2 已完成，3 已取消
    public int getDisplayStatus() {
        if (isCanceling() || status == 4) return 1;
        if (status == 5) return 3;
        return status > 5 ? 2 : status;
    }

    public String getAfterSaleStatusText() {
        switch (status) {
            case 4: return "退款待处理";
            case 5: return "已退款";
            case 6: return "已拒绝退款";
            case 7: return "退款已关闭";
            default: return "";
        }
    }

    public String getOrderId() { return orderId; }
    public String getUserInfo() { return userInfo; }
    public double getTotalMoney() { return totalMoney; }
    public int getStatus() { return status; }

    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setStatus(int status) { this.status = status; }
    public void setRefundAmount(double refundAmount) { this.refundAmount = refundAmount; }
    public void setRefundReason(String refundReason) { this.refundReason = refundReason; }
    public void setRefuseReason(String refuseReason) { this.refuseReason = refuseReason; }
}
