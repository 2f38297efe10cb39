package com.tormedor.xinfenshopmerchant.bean;

/**
 * senderType: 0 the merchant (drawn on the right), 1 the customer, 2 the rider.
 * messageType: 0 text, 1 image (content is its URL), 2 location, 3 rider delivery card
 * (content is JSON with "text" and "images").
 */
public class ChatMessageBean {
    private int senderType;
    private int messageType;
    private String content;
    private String time;
    private String locationName;
    private double latitude;
    private double longitude;

    public static ChatMessageBean createText(int senderType, String content, String time) {
        ChatMessageBean bean = new ChatMessageBean();
        bean.senderType = senderType;
        bean.content = content;
        bean.time = time;
        return bean;
    }

    public static ChatMessageBean createLocation(int senderType, String locationName, double latitude, double longitude, String time) {
        ChatMessageBean bean = createText(senderType, locationName, time);
        bean.messageType = 2;
        bean.locationName = locationName;
        bean.latitude = latitude;
        bean.longitude = longitude;
        return bean;
    }

    public int getSenderType() { return senderType; }
    public int getMessageType() { return messageType; }
    public String getContent() { return content; }
    public String getTime() { return time; }
    public String getLocationName() { return locationName; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
