/*
 * Describes one image in the refund form, either a picked local file given by path or the
 * add-button placeholder, plus upload details such as fileName, size and dimensions.
 */
package cn.jaldetor.order.refund.bean;

import cn.jaldetor.util.AppUtils;

import com.alibaba.fastjson.JSON;

/**
 *
 * @Description: 上传退货信息提交的图片实体
 *
 */

public class ItemImage {
    public String img_type;
    public String fileName;
    public String url;
    public int width;
    public int height;

    public String path;
    public long imageSize;
    public boolean isAddButton;

    public ItemImage() {
    }

    public ItemImage(String path) {
        this.path = path;
    }

    public ItemImage(boolean isAddButton) {
        this.isAddButton = isAddButton;
    }

    public String generatesFileName(int module, String extName, String countryCode) {
        // The timestamp plus a random number make repeated calls with equal arguments feed
        // different input to the digest.
        String defaultKey = System.currentTimeMillis() + "_" + Math.random() * 100000;
        return AppUtils.digest(module + "_" + extName + "_" + countryCode + "_" + defaultKey);
    }

    public int getScale(int maxDimension) {
        int scale = 100;
        if (maxDimension != 0 && width != 0 && height != 0) {
            // Divides by the shorter side: width 400, height 200 and maxDimension 100 give
            // 100/200*100 = 50. Any zero input leaves the result at 100.
            scale = (int) (width > height ? maxDimension * 1.0f / height * 100 : maxDimension * 1.0f / width * 100);
        }
        return scale;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ItemImage) {
            ItemImage ii = (ItemImage) o;
            // Two add-button placeholders always match; otherwise images match by path, and a null
            // path matches nothing.
            if (ii.isAddButton && isAddButton) return true;
            return path == null ? false : path.equals(ii.path);
        }
        return false;
    }

    public String getDownloadUrl(String bucket) {
        // Puts the bucket into a fixed host pattern and appends fileName, so fileName must be set
        // first.
        return String.format("%s%s", String.format("http://%s.ufile.ucloud.cn/", bucket), fileName);
    }
}
