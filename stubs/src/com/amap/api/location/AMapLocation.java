package com.amap.api.location;

import android.location.Location;

/** A fix of the AMap location client stand-in (see AMapLocationClient), with the SDK's error codes. */
public class AMapLocation extends Location {
    /**
     * These codes are package-private here, unlike the AMap SDK, whose error code constants are
     * public.
     */
    static final int ERROR_CODE_FAILURE_CONNECTION = 4, ERROR_CODE_FAILURE_LOCATION = 6,
            ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12, ERROR_CODE_FAILURE_SIMULATION_LOCATION = 15;
    int errorCode;
    String errorInfo = "success", address = "", city = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    static AMapLocation error(int code, String info) {
        AMapLocation l = new AMapLocation(new Location("lbs"));
        l.errorCode = code;
        l.errorInfo = info;
        return l;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public String getAddress() { return address; }
    public String getCity() { return city; }
}
