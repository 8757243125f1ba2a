/*
 * Holds the request options; this stub's manager reads only interval, so the level is stored
 * without effect, unlike the Tencent SDK, where the level decides how much a fix describes.
 */
package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's request options, which no registry serves.
 */
public class TencentLocationRequest {

    public static final int REQUEST_LEVEL_GEO = 0;

    public static final int REQUEST_LEVEL_NAME = 1;

    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

    long interval = 10000;

    int requestLevel = REQUEST_LEVEL_GEO;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
