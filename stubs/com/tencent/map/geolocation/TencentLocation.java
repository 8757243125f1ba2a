package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's location fix, which no registry serves.
 */
public interface TencentLocation {

    int ERROR_OK = 0;

    int ERROR_NETWORK = 1;

    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();

    String getProvince();

    String getCity();

    String getCityCode();

    String getStreet();

    String getAddress();
}
