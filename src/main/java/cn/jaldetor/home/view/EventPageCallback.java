package cn.jaldetor.home.view;

/**
 * H5 活动页 as its JS bridge (HomeJsCallbackImpl) reaches it.
 */
public interface EventPageCallback {

    void openProductDetail(String sku, boolean ifNeedLogin);

    void openShoppingCart();

    /** jump_type: a banner's JSON */
    void navigateTo(String bannerJson);
}
