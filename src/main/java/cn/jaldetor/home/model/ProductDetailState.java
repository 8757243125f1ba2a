/*
 * Mutable state for a product detail view: the detail bean, a name, a description, a list of image
 * views and a selected flag. The image list is created once in the constructor, and setImageViews
 * copies into it. getImageViews therefore always returns the same list instance.
 */
package cn.jaldetor.home.model;

import android.widget.ImageView;

import cn.jaldetor.home.bean.ProductDetail;
import cn.jaldetor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailState {

    private ProductDetail     productDetail;
    private String            name;
    private String            description;
    private List<ImageView>   imageViews;
    private boolean           selected;

    public ProductDetailState() {
        this.imageViews = new ArrayList<>();
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImageView> getImageViews() {
        return imageViews;
    }

    public void setImageViews(List<ImageView> imageViews) {
        this.imageViews.clear();
        // Null or empty input clears the list rather than replacing it with null.
        if (!CollectionUtils.isEmpty(imageViews))
            this.imageViews.addAll(imageViews);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
