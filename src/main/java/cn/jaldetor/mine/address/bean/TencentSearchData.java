/*
 * A plain holder for one nearby place: its title and address text.
 */
package cn.jaldetor.mine.address.bean;

/**
 * 腾讯地图周边搜索的一个地点
 */
public class TencentSearchData {
    public String title;
    public String address;
}
