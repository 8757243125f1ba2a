/*
 * Backs the product detail screen by requesting the product by id and checking buying rules before
 * adding to the shared cart. It also plays the add-to-cart animation from a gallery image and
 * keeps the cart badge in step with CartInteractor. Screen state lives in a ProductDetailState
 * whose fields are reused under other names: the product id is kept as its name, the loading flag
 * as its selected state and the chosen sku as its description.
 */
package cn.jaldetor.home.presenter;

import android.app.Activity;
import android.widget.ImageView;

import cn.jaldetor.home.bean.ProductDetail;
import cn.jaldetor.home.model.ProductDetailState;
import cn.jaldetor.home.view.ProductDetailView;
import cn.jaldetor.home.widget.anim.AddGoodsAnimHelper;
import cn.jaldetor.manager.GlobalDataManager;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInfoCache;
import cn.jaldetor.shoppingcart.bean.ShoppingCartNotice;
import cn.jaldetor.shoppingcart.event.CartNoticeEvent;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class ProductDetailPresenter {

    final String tag = getClass().getSimpleName();
    ProductDetailView view;
    ProductDetailState model;
    /**
     * The shared cart singleton is cached at construction.
     */
    private CartInteractor cartManager;
    private AddGoodsAnimHelper animHelper;

    public ProductDetailPresenter(ProductDetailView view) {
        this.view = view;
        this.model = new ProductDetailState();
        cartManager = CartInteractor.getInstance();
        // The animation helper is bound to the view's container, cart target and count view once,
        // so they must exist when the presenter is built.
        animHelper = new AddGoodsAnimHelper(view.getAnimContainer(), view.getCartTarget(), view.getCartCountView());
    }

    public void loadProductDetail() {
        view.showLoading();
        AppLogger.logWarning(tag, "request product detail start");
        // The product id, stored in the model's name, forms the last path segment, and this
        // presenter is the request tag cancelled in onDestroy.
        HttpClient.request(this, "http://api.grocery.example/v3/product/" + model.getName(),
            null, new ProductDetailCallback(this));
    }

    public void refreshCartNotice() {
        ShoppingCartNotice notice = CartInteractor.getInstance().getNotice();
        view.showCartNotice(notice.getProductCount(), notice.productVipPrice);
    }

    public String getProductId() {
        return model.getName();
    }
    public void setProductId(String productId) {
        model.setName(productId);//这里将商品ID放到了name里面了
    }

    public List<ImageView> getImageViews() {
        return model.getImageViews();
    }

    public void setImageViews(List<ImageView> imageViews) {
        model.setImageViews(imageViews);
    }

    /**
     * 添加到购物车
     */
    public boolean addToCart() {
        ProductDetail productDetail = getProductDetail();
        if (productDetail == null) return false;
        int userLevel = GlobalDataManager.getInstance().getLevel();
        int permission = productDetail.getBuy_permission();
        String permissionHint = productDetail.getPermission_msg();
        int limit = productDetail.getProductLimit();
        boolean vipProduct = productDetail.getVip_product();
        int seckill = productDetail.getSeckill_limit();
        ShoppingCartInfoCache cartInfo = getCartInfo(productDetail.getSku());
        int buyCount = cartInfo.totalQuantity;
        // The check runs against the quantity after this add; with 2 already in the cart,
        // totalCount is 3 and must pass the limit, permission, VIP and seckill rules.
        int totalCount = buyCount + 1;//购买总数加1
        boolean canBuy = BuyLimitChecker.check(userLevel, permission, permissionHint, totalCount, limit, vipProduct, seckill);
        if (!canBuy) return false;
        // The cart item carries the new total rather than a delta of one, plus the cached active
        // flag.
        ShoppingCart cartItem = BuyLimitChecker.buildCart(productDetail, totalCount, cartInfo.isActive);
        cartManager.addCart(cartItem, -1);
        return true;
    }

    public void playAddAnim(Activity activity, int index) {
        // An index beyond the image list plays nothing.
        if (index < getImageViews().size()) {
            ImageView target = getImageViews().get(index);
            animHelper.setAnim(activity, target);
        }
    }

    public ProductDetail getProductDetail() {
        return model.getProductDetail();
    }

    public void onDestroy() { //请求网络数据停止
        HttpClient.cancel(this);
    }

    public void onStart() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //判断商品是否有货方式
    public boolean isOutOfStock() {
        // This requires a loaded detail, since getProductDetail() is dereferenced, and while
        // setLoading(true) is in effect the product also counts as out of stock.
        return getProductDetail().getStock() <= 0 || model.isSelected();
    }

    public void setLoading(boolean loading) {
        model.setSelected(loading);
    }

    public void setSelectedSku(String sku) {
        model.setDescription(sku);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onHandleEvent(CartNoticeEvent event) {
        // With no threadMode given, this runs on the posting thread.
        AppLogger.logWarning(tag, "详情页——购物车数据改变" + event.toString());
        view.showCartNotice(event.notice.getProductCount(), event.notice.productVipPrice);
    }

    //获取单个商品在购物车里面的总数量
    public ShoppingCartInfoCache getCartInfo(String sku) {
        // Returns the cart's per-sku entry, whose totalQuantity and isActive addToCart reads.
        return CartInteractor.getInstance().getCartInfo(sku);
    }
}
