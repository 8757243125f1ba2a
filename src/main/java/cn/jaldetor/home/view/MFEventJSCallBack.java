package cn.jaldetor.home.view;

/**
 * What the H5 page's "mf" bridge (MFEventJSInterface) asks of the app.
 */
public interface MFEventJSCallBack {

    String getLocalShopCartGoods();

    String getToken();

    void goToProductDetail(String sku, boolean ifNeedLogin);

    void addGoodsToShopCart(String shopcart);

    void minusGoodsFromShopCart(String shopcart);

    void tapShopCart();

    void navigateToViewcontroller(String jump_type);
}
