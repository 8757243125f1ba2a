/*
 * Holds a chosen place's names, region code, coordinates and address as strings; getLocation joins
 * the coordinates.
 */
package cn.jaldetor.mine.address.bean;

import java.io.Serializable;

/**
 * 选中的位置
 */
public class SelectAddressResult implements Serializable {
    public String mAreaName;
    public String mRegionCode;
    public String mCityName;
    public String mLatitude;
    public String mLongitude;
    public String mAddress;

    /**
     * "纬度,经度", as UserAddress.lat_lng
     */
    public String getLocation() {
        // Unset coordinates come out as the text null, giving "null,null".
        return mLatitude + "," + mLongitude;
    }
}
