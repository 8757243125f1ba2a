/*
 * A plain city record; isChromeCity is true only when is_chrome_city is exactly 1. CityListAdapter
 * groups cities by areaName.
 */
package cn.jaldetor.mine.address.bean;

/**
 * 支持配送的城市
 */
public class SupportCity {
    public int ordering;
    public String areaName;
    public String description;
    public int id;
    public String name;
    public String area_code;
    public int is_chrome_city;

    public boolean isChromeCity() {
        return is_chrome_city == 1;
    }
}
