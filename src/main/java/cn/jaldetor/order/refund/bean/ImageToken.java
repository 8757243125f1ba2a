/*
 * Pairs a file name with the upload token issued for one image.
 */
package cn.jaldetor.order.refund.bean;

/**
 *
 * @Description: 上传图片获取上传凭证实体
 *
 */

public class ImageToken {
    public String filename;
    public String upload_token;//上传凭证
}
