package com.amap.api.location;

/** Receives the fixes of the AMap location client stand-in (see AMapLocationClient). */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
