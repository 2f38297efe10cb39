package com.amap.api.location;

/** Options of the AMap location client stand-in (see AMapLocationClient). */
public class AMapLocationClientOption {
    boolean onceLocation, needAddress = true, mockEnable;

    public enum AMapLocationMode { Hight_Accuracy }

    /** Both providers are asked, as in high accuracy mode. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        needAddress = need;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean enable) {
        mockEnable = enable;
        return this;
    }

    /** No request goes to a server here, so there is no timeout to apply. */
    public AMapLocationClientOption setHttpTimeOut(long millis) {
        return this;
    }
}
