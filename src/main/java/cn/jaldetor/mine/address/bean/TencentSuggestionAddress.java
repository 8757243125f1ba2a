package cn.jaldetor.mine.address.bean;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 腾讯地图关键字提示的一个地点; also a row of the search history kept in CartStore (newest by sq_id).
 */
@Table(name = "suggestion_address")
public class TencentSuggestionAddress {

    //历史记录的自增id
    public int sq_id;
    public String title;
    public String address;
    public String province;
    public String city;
    public String district;
    public String adcode;
    public String lat;
    public String lng;
    //接口返回的坐标, 存储前拆成 lat / lng
    public Location location;

    public void splitLocation() {
        if (location != null) {
            lat = location.lat;
            lng = location.lng;
        }
    }

    public static class Location {
        public String lat;
        public String lng;
    }
}
