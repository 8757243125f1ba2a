/*
 * Holds the state of one group-purchase detail screen: the ids that decide which detail request to
 * send, the parsed detail bean and a list of image views. GrouponDetailPresenter creates one of
 * these for its own use. loadDetail reads the ids from it, and DetailCallback writes the server's
 * ids and bean back after parsing.
 */
package cn.jaldetor.groupon.model;

import android.widget.ImageView;

import cn.jaldetor.groupon.bean.MyGrouponDetailBean;

import java.util.ArrayList;
import java.util.List;

public class GrouponDetailState {
    private String productSku;
    private String eventInternalId;
    private String internalId;
    /**
     * Set only through the presenter's setOrderId. DetailCallback overwrites the sku and both
     * internal ids but never this one.
     */
    private String orderId;
    private MyGrouponDetailBean detailBean;
    /**
     * Starts as an empty list, so getImages returns a usable list until setImages replaces it.
     */
    private List<ImageView> images = new ArrayList<>();

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setEventInternalId(String eventInternalId) {
        this.eventInternalId = eventInternalId;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public String getEventInternalId() {
        return eventInternalId;
    }

    public String getInternalId() {
        return internalId;
    }

    public MyGrouponDetailBean getDetailBean() {
        return detailBean;
    }

    public void setDetailBean(MyGrouponDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public List<ImageView> getImages() {
        return images;
    }

    public void setImages(List<ImageView> images) {
        this.images = images;
    }
}
