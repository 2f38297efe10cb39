/*
 * Holds one message-center entry: its type, title, content, time and read flag, plus the order or
 * after-sale id it may point to. It is Serializable.
 */
package com.tormedor.xinfenshopmerchant.bean;

import java.io.Serializable;

/**
 * A message-center entry. type: 1 system, 2 after-sale, 3 order.
 */
public class MessageBean implements Serializable {
    private String messageId;
    private int type;
    private String title;
    private String content;
    private String time;
    private boolean read;
    private String orderId;
    private String afterSaleId;

    public String getMessageId() { return messageId; }
    public int getType() { return type; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getTime() { return time; }
    public boolean isRead() { return read; }
    public String getOrderId() { return orderId; }
    public String getAfterSaleId() { return afterSaleId; }

    /**
     * The only setter, so the read flag is the one value that can change once the fields are
     * filled.
     */
    public void setRead(boolean read) { this.read = read; }
}
