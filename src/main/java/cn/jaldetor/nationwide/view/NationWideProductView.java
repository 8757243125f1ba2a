/*
 * Callbacks implemented by NationWideProductFragment to update one category page: the list, the
 * banner, buttons, countdown tags and cart state. Extending CartBadgeHost also exposes the cart
 * view and badge.
 */
package cn.jaldetor.nationwide.view;

import android.widget.TextView;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.bean.VipCoupon;
import cn.jaldetor.home.view.CartBadgeHost;

import java.util.List;

public interface NationWideProductView extends CartBadgeHost {

    // 数据为空
    void onDataEmpty();

    // 更新按钮
    void updateProductButton(TextView detailButton, JaldeTorProduct.ProductsEntity product);

    void showCoupon(VipCoupon coupon);

    void showProducts(List<JaldeTorProduct.ProductsEntity> products);

    // 显示内容
    void showContent();

    // 刷新列表
    void refreshList(int whichAdapterData);

    void showError();

    public void updateVisibleTags(int scrollState);

    // 更新Banner
    void updateBanner();

    // 更新购物车
    void refreshCartItems();

    // 空页面点击
    void onEmptyAction();
}
