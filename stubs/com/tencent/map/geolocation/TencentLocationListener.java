package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's listener, which no registry serves: error is
 * TencentLocation.ERROR_OK when a fix arrives.
 */
public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
