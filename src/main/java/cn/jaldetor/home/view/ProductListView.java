package cn.jaldetor.home.view;

import android.view.View;
import android.widget.TextView;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.bean.VipCoupon;

import java.util.ArrayList;

/**
 * 首页一个栏目的商品列表, as ProductPresenter drives it; implemented by ProductFragment.
 */
public interface ProductListView {

    /** 购物车图标 (where added goods fly to) */
    View getAnimContainer();

    /** 购物车数量角标 */
    View getCartTarget();

    void showLoading();

    void showLoadFailed();

    void hideLoading();

    void setItems(ArrayList<JaldeTorProduct.ProductsEntity> items);

    void notifyDataChanged();

    void onSubscribed(TextView subscribeView, JaldeTorProduct.ProductsEntity product);

    void updateCountDown(int digit);

    void onCartChanged();

    void showOrderCount(int count);

    void showCoupon(VipCoupon coupon);

    /** 重新加载 (a second tap on the channel tab) */
    void refreshList();
}
