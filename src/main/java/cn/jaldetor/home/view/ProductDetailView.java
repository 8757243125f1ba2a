package cn.jaldetor.home.view;

import android.view.View;

import cn.jaldetor.home.bean.ProductDetail;

/**
 * 商品详情页, as ProductDetailPresenter drives it; implemented by ProductDetailActivity.
 */
public interface ProductDetailView {

    /** 加入购物车按钮 */
    View getAnimContainer();

    /** 购物车图标 */
    View getCartTarget();

    /** 购物车数量 */
    View getCartCountView();

    void showLoading();

    void showCartNotice(int count, int vipPrice);

    void onLoadFailed();

    void showProductDetail(ProductDetail detail);
}
