package cn.jaldetor.shoppingcart.view;

import cn.jaldetor.base.StringCallback;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;

/**
 * Callbacks through which the cart presenter drives the screen: load end, row redraw, price and
 * promotion data, empty state, clear-link visibility and select-all state. Text messages arrive
 * through StringCallback.
 */
public interface ShoppingCartView extends StringCallback {
    void onCartLoadEnd();

    void createView(int key);

    void showPriceAndPromotion(PriceAndPromotion data);

    void setContentState(boolean isVoid);

    void setClearGoneVisible(boolean visible);

    void setSelectAllChecked(boolean checked);
}
