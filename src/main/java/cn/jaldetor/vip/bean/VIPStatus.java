package cn.jaldetor.vip.bean;

/**
 * The membership state of the VIP tab's reply (VIPTabInfo.vip_status); nothing reads its fields.
 */
public class VIPStatus {
}
