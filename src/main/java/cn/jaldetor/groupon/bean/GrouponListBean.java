/*
 * Plain holder of one group-buy category's products and banners; both lists start empty, so the
 * getters return empty lists, not null, until a setter replaces them.
 */
package cn.jaldetor.groupon.bean;

import java.util.ArrayList;
import java.util.List;

import cn.jaldetor.home.bean.JaldeTorProduct;

/**
 * One group-buy category's products and banners.
 */
public class GrouponListBean {
    private List<GrouponItemBean> products = new ArrayList<>();
    private List<JaldeTorProduct.BannerEntity> banners = new ArrayList<>();

    public List<GrouponItemBean> getProducts() {
        return products;
    }

    public void setProducts(List<GrouponItemBean> products) {
        // Stores the caller's list as given, so passing null makes getProducts return null.
        this.products = products;
    }

    public List<JaldeTorProduct.BannerEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<JaldeTorProduct.BannerEntity> banners) {
        this.banners = banners;
    }
}
