/*
 * A plain entry of code and name, linked to its parent entry by parentCode.
 */
package cn.jaldetor.mine.address.bean;

/**
 * 省市区滚轮的一项
 */
public class Address {
    public String code;
    public String name;
    public String parentCode;
}
