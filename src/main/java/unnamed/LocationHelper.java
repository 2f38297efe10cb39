/*
 * Receives one AMap location result for a LocationHolder. On success it turns the fix into a
 * location chat message on the ChatActivity reached through the holder's callback, skipping
 * coordinates already sent. A failed or null result is logged or passed to callback.onError
 * instead. Each outcome ends by stopping the holder's location client.
 */
package unnamed;

import android.text.TextUtils;

public final class LocationHelper
        implements com.amap.api.location.AMapLocationListener {
    /**
     * Shared holder supplying the callback to notify and the client to stop; it is read fresh on
     * each result.
     */
    public final LocationHolder owner;

    public LocationHelper(LocationHolder locationHolder) {
        this.owner = locationHolder;
    }

    @Override
    public final void onLocationChanged(com.amap.api.location.AMapLocation amapLocation) {
        LocationHolder locationHolder = this.owner;
        LocationCallback callback;
        if (amapLocation != null) {
            // Only error code 0 is treated as a usable fix; any other code goes to the error
            // branch.
            if (amapLocation.getErrorCode() == 0) {
                double latitude;
                double longitude;
                String address;
                String city;
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                address = amapLocation.getAddress();
                city = amapLocation.getCity();
                String message = "\u5b9a\u4f4d\u6210\u529f: " + latitude + ", " + longitude + ", " + address;
                android.util.Log.d("AMapLocationHelper", message);
                LocationCallback callback1;
                callback1 = locationHolder.callback;
                // With no callback, a successful fix is only logged and nothing is sent.
                if (callback1 != null) {
                    com.tormedor.xinfenshopmerchant.activity.ChatActivity chatActivity =callback1.activity;
                    java.util.ArrayList pendingQueue;
                    pendingQueue = chatActivity.pendingQueue;
                    boolean empty = TextUtils.isEmpty(address);
                    String addressValue;
                    if (empty) {
                        // An empty address falls back to the city name followed by a fixed suffix,
                        // so the message still has a label.
                        addressValue = city + "\u5f53\u524d\u4f4d\u7f6e";
                    }
                    else {
                        addressValue = address;
                    }

                    // Coordinates rounded to four decimals form the duplicate key, so fixes that
                    // round the same count as one place. For example, 31.23046, 121.47371 gives
                    // "31.2305,121.4737".
                    String formattedCoordinates = String.format(java.util.Locale.getDefault(), "%.4f,%.4f", latitude, longitude);
                    // pendingQueue only grows here, so each rounded position can be sent once per
                    // activity.
                    if (pendingQueue.contains(formattedCoordinates)) {
                        android.widget.Toast.makeText(chatActivity, "\u8be5\u4f4d\u7f6e\u5df2\u7ecf\u53d1\u9001\u8fc7\u4e86\uff0c\u4e0d\u80fd\u91cd\u590d\u53d1", android.widget.Toast.LENGTH_SHORT).show();
                    }
                    else {
                        pendingQueue.add(formattedCoordinates);
                        // The key is queued before the message is appended, so a fix that arrives
                        // again is rejected as a duplicate.
                        chatActivity.appendMessage(com.tormedor.xinfenshopmerchant.bean.ChatMessageBean.createLocation(0, addressValue, latitude, longitude, com.tormedor.xinfenshopmerchant.activity.ChatActivity.formatCurrentTime()));

                        android.widget.Toast.makeText(chatActivity, "\u4f4d\u7f6e\u5df2\u53d1", android.widget.Toast.LENGTH_SHORT).show();
                    }

                }
            }
            else {
                String error = "\u5b9a\u4f4d\u5931\u8d25: " + amapLocation.getErrorCode() + " - " + amapLocation.getErrorInfo();
                android.util.Log.e("AMapLocationHelper", error);
                callback = locationHolder.callback;
                if (callback != null) {
                    callback.onError(error);
                }

            }

        }
        else {
            callback = locationHolder.callback;
            String result = "\u5b9a\u4f4d\u7ed3\u679c\u4e3a\u7a7a";
            if (callback != null) {
                callback.onError(result);
            }

        }

        // Stopped after success, failure or a null result alike, so a single request yields a
        // single callback.
        com.amap.api.location.AMapLocationClient aMapLocationClient = locationHolder.locationClient;
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
        }
    }
}
