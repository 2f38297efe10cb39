/*
 * Obtains a single high-accuracy position with address from the AMap location SDK and hands it to
 * a caller-supplied callback. startLocation stores the callback, releases any earlier client
 * through destroy, builds a fresh client with one-shot options and starts it. The SDK then calls
 * mLocationListener, which reports success or failure and stops the client. The callback field is
 * shared between startLocation and the listener, so a second startLocation call redirects any
 * pending result to the new callback.
 */
package com.tormedor.xinfenshopmerchant.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德地图定位工具类（使用高德定位SDK）
 */
public class AMapLocationHelper {

    private static final String TAG = "AMapLocationHelper";

    /**
     * Holds the application context rather than the passed one, so the helper does not keep an
     * Activity alive.
     */
    private Context mContext;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Receiver of the next result; overwritten on each startLocation call and read by the
     * listener.
     */
    private LocationCallback mCallback;

    public interface LocationCallback {
        void onSuccess(double lat, double lng, String address, String city);
        void onFail(String error);
    }

    public AMapLocationHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 开始定位
     * @param callback 定位结果回调
     */
    public void startLocation(LocationCallback callback) {
        mCallback = callback;
        try {
            destroy(); // a client from an earlier call is released first
            mLocationClient = new AMapLocationClient(mContext);
            mLocationClient.setLocationListener(mLocationListener);

            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Once mode makes the SDK deliver a single fix; the listener also stops the client
            // after handling it.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setMockEnable(false);
            // Network timeout for the SDK's requests, in milliseconds.
            mLocationOption.setHttpTimeOut(10000);

            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            if (mCallback != null) {
                mCallback.onFail("" + e.getMessage());
            }
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 销毁定位客户端
     */
    public void destroy() {
        // With no client this does nothing; afterwards stopLocation is also a no-op until
        // startLocation builds a new client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                // Error code 0 means a valid fix; any other code is passed on as "code - info", so
                // code 12 yields "12 - " followed by the SDK's text.
                if (location.getErrorCode() == 0) {
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    String address = location.getAddress();
                    String city = location.getCity();

                    Log.d(TAG, "" + lat + ", " + lng + ", " + address);

                    if (mCallback != null) {
                        mCallback.onSuccess(lat, lng, address, city);
                    }
                } else {
                    String errorMsg = location.getErrorCode() + " - " + location.getErrorInfo();
                    Log.e(TAG, errorMsg);
                    if (mCallback != null) {
                        mCallback.onFail(errorMsg);
                    }
                }
            } else {
                if (mCallback != null) {
                    mCallback.onFail("定位结果为空");
                }
            }
            // Runs after every outcome, including null and error results; the client stays
            // allocated until destroy is called.
            stopLocation();
        }
    };
}
