/*
 * Holds one delivery address as the server's JSON gives it, with helpers that build display text
 * and split the coordinates. It writes itself to a Parcel so it can travel in Android intents and
 * bundles. The region text joins province, city and area, leaving null parts out. The tag maps to
 * a display name by its index in ADDRESS_TYPES. isAdd is left out of JSON in both directions but
 * kept in the parcel.
 */
package cn.jaldetor.mine.address.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户收货地址
 */
public class UserAddress implements Parcelable {

    /**
     * 地址标签: 公司, 家, 学校, 其他 (the order of UserAddressTagLayout's tags)
     */
    public static final String[] ADDRESS_TYPES = {"company", "home", "school", "other"};

    /**
     * Must stay index-aligned with ADDRESS_TYPES, because getRealTag returns the name at the
     * matching index.
     */
    private static final String[] ADDRESS_TAG_NAMES = {"公司", "家", "学校", "其他"};

    public int id;
    public String name;
    public String phone_number;
    public String province;
    public String city;
    public String area;
    public String area_code;
    public String address_1;
    public String address_2;
    public String address_detail;
    public String full_address;
    //"纬度,经度"
    public String lat_lng;
    public String tag;
    /**
     * Maps the JSON key "default", which is a Java keyword and cannot be a field name, to this
     * field.
     */
    @JSONField(name = "default")
    public boolean defaultAddress;
    //1: 在配送范围内
    public int is_open;
    //1: 最近一次下单使用的地址
    public int last_order;
    //本次下单页面新增的地址
    @JSONField(serialize = false, deserialize = false)
    public boolean isAdd;

    public UserAddress() {
    }

    public String getDetailRegion() {
        // Parts are joined with no separator: 广东省, 深圳市 and a null area give 广东省深圳市.
        return join(province) + join(city) + join(area);
    }

    public String getHistoryAddress() {
        return getDetailRegion() + join(address_detail);
    }

    public String getRealTag() {
        for (int i = 0; i < ADDRESS_TYPES.length; i++) {
            // Comparing from the constant's side means a null or unknown tag matches nothing and
            // yields "".
            if (ADDRESS_TYPES[i].equals(tag)) {
                return ADDRESS_TAG_NAMES[i];
            }
        }
        return "";
    }

    /**
     * null when lat_lng is not "lat,lng".
     */
    public LatAndLng getLatAndLng() {
        if (lat_lng == null || lat_lng.indexOf(',') < 0) {
            return null;
        }
        LatAndLng latAndLng = new LatAndLng();
        // Splits at the first comma and trims spaces: "22.54, 114.05" gives lat 22.54 and lng
        // 114.05, and any later comma stays in lng.
        latAndLng.lat = lat_lng.substring(0, lat_lng.indexOf(',')).trim();
        latAndLng.lng = lat_lng.substring(lat_lng.indexOf(',') + 1).trim();
        return latAndLng;
    }

    public boolean isLastOrderAddressAvailable() {
        // All three must hold: it is the last-ordered address, it is inside the delivery range,
        // and its coordinates split.
        return last_order == 1 && is_open == 1 && getLatAndLng() != null;
    }

    private static String join(String part) {
        return part == null ? "" : part;
    }

    public static class LatAndLng {
        public String lat;
        public String lng;
    }

    @Override
    public String toString() {
        return "UserAddress{id=" + id + ", name=" + name + ", " + getHistoryAddress() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, with booleans as 1 or 0. The Parcel constructor
        // below must read them back in exactly this order, so a new field has to be added to both.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone_number);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(area_code);
        dest.writeString(address_1);
        dest.writeString(address_2);
        dest.writeString(address_detail);
        dest.writeString(full_address);
        dest.writeString(lat_lng);
        dest.writeString(tag);
        dest.writeInt(defaultAddress ? 1 : 0);
        dest.writeInt(is_open);
        dest.writeInt(last_order);
        dest.writeInt(isAdd ? 1 : 0);
    }

    /**
     * Reads in the order writeToParcel wrote; only 1 turns back into true.
     */
    protected UserAddress(Parcel in) {
        id = in.readInt();
        name = in.readString();
        phone_number = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        area_code = in.readString();
        address_1 = in.readString();
        address_2 = in.readString();
        address_detail = in.readString();
        full_address = in.readString();
        lat_lng = in.readString();
        tag = in.readString();
        defaultAddress = in.readInt() == 1;
        is_open = in.readInt();
        last_order = in.readInt();
        isAdd = in.readInt() == 1;
    }

    public static final Creator<UserAddress> CREATOR = new Creator<UserAddress>() {
        @Override
        public UserAddress createFromParcel(Parcel in) {
            return new UserAddress(in);
        }

        @Override
        public UserAddress[] newArray(int size) {
            return new UserAddress[size];
        }
    };
}
