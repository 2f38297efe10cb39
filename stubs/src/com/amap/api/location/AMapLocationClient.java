package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Objects;

/**
 * Stands in for the AMap location SDK (com.amap.api:location), whose client needs AMap's privacy
 * consent, an API key and AMap's own servers, none of which can be had here. It keeps the SDK's
 * signatures the app calls and does the work with Android's own services: the fix is the last known
 * GPS or network location of LocationManager, the address and city come from Geocoder. The answer
 * reaches the listener on the main looper, as the SDK's does: error code 0 with a fix, otherwise
 * the SDK's error code and info.
 */
public class AMapLocationClient {
    private final Context context;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable locate = this::locate;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) throw new Exception("context can not be null");
        this.context = context.getApplicationContext();
        geocoder = new Geocoder(this.context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        AMapLocation result;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (fix == null) {
                result = AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location fix");
            } else if (fix.isMock() && !option.mockEnable) {
                result = AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_SIMULATION_LOCATION, "mock location refused");
            } else {
                result = new AMapLocation(fix);
                if (option.needAddress && Geocoder.isPresent()) {
                    List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        result.address = Objects.toString(found.get(0).getAddressLine(0), "");
                        result.city = Objects.toString(found.get(0).getLocality(), "");
                    }
                }
            }
        } catch (SecurityException e) {
            result = AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, String.valueOf(e.getMessage()));
        } catch (Exception e) {
            result = AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_CONNECTION, String.valueOf(e.getMessage()));
        }
        if (listener != null) listener.onLocationChanged(result);
        if (!option.onceLocation) handler.postDelayed(locate, 2000L);
    }
}
