/*
 * Red packet share data: background image, description, share content and packet count.
 */
package cn.jaldetor.order.detail.bean;

public class RedPackageShare {
    public String share_bg_img;
    public String description;
    public ShareInfo share_content;
    public int packet_number;
}
