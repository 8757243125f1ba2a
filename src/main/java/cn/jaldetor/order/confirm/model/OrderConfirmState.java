/*
 * Holds the mutable state of an order-confirmation screen: cart lines, address, coupon choices,
 * delivery-slot options, price and payment fields. The presenter fills it from server replies and
 * reads it back when refreshing prices or placing the order. Cart lines live in one list whose
 * order matters, because getActiveCarts stops at the first inactive line, so active lines must
 * come before inactive ones. setOtdList derives the selected delivery slot from the first slot
 * entry and reads orderType at that moment, so orderType has to be set before it.
 */
package cn.jaldetor.order.confirm.model;

import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.order.confirm.bean.ShoppingCartPrepare;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.SkusAndNames;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmState {
    private UserAddress address;

    private String deliveryNote;
    private String stationCode;//当前站点
    private boolean business;
    private String promptMsg;
    private List<ShoppingCartPrepare.Otd> otdList;
    private PriceArea priceArea;
    private Coupon selectedCoupon;
    private ShoppingCartPrepare.OtdSelect selectedOtd;
    private String priceSign;
    private String balanceType;
    /**
     * No code in this class assigns payStatus after this initializer, so getPayStatus returns this
     * value.
     */
    private String payStatus = "PENDING";
    private String payInfo;

    /**
     * Filled by the presenter from the prepare reply's pay_type_info and passed back to the view
     * when payment options are redrawn.
     */
    private int cartMode = 0;

    private List<ShoppingCart> shoppingCarts = new ArrayList<>();
    /**
     * The coupon applied by the last price reply, as opposed to selectedCoupon, which holds the
     * user's pending pick until the server accepts it; checkout reads this one.
     */
    private Coupon coupon = new Coupon();
    private String payType = "wxpay";
    private int orderType = 0;

    public List<ShoppingCart> getShoppingCarts() {
        return shoppingCarts;
    }

    /**
     * Keeps the same list instance, so callers holding getShoppingCarts() see the new lines. The
     * argument must be a different list, since clearing first would empty it before the copy.
     */
    public void replaceShoppingCarts(List<? extends ShoppingCart> shoppingCarts) {
        this.shoppingCarts.clear();
        this.shoppingCarts.addAll(shoppingCarts);
    }


    public int getCartMode() {
        return cartMode;
    }

    public void setCartMode(int cartMode) {
        this.cartMode = cartMode;
    }


    public String getPromptMsg() {
        return promptMsg;
    }

    public void setPromptMsg(String promptMsg) {
        this.promptMsg = promptMsg;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public UserAddress getAddress() {
        return address;
    }

    public void setAddress(UserAddress address) {
        this.address = address;
    }

    public void setPriceArea(PriceArea priceArea) {
        this.priceArea = priceArea;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Returns null for a null or empty list or a null first entry; only the first slot is used.
     * Its time array must hold exactly three values (offset, total size, split), or a
     * RuntimeException is thrown. The end is capped at the total: {2, 10, 3} gives start 2 and end
     * 5, while {8, 10, 3} gives start 8 and end 10.
     */
    private ShoppingCartPrepare.OtdSelect createOtdSelect(List<ShoppingCartPrepare.Otd> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        ShoppingCartPrepare.Otd otd = list.get(0);
        if (otd == null) {
            return null;
        }

        ShoppingCartPrepare.OtdSelect otdSelect = new ShoppingCartPrepare.OtdSelect();

        if (otd.time == null || otd.time.length != 3) {
            throw new RuntimeException("server otd size error not 3");
        }

        int offset = otd.time[0];
        int totalSize = otd.time[1];
        int split = otd.time[2];

        otdSelect.day = otd.id;
        otdSelect.type = otd.type;
        otdSelect.start = offset;
        otdSelect.end = Math.min((offset + split), totalSize);
        otdSelect.split = split;
        otdSelect.label = otd.label;

        return otdSelect;
    }


    /**
     * Copies only the leading run of active lines: for [A active, B inactive, C active] the result
     * is [A], because the loop ends at B. The prepare handler orders successful lines before
     * failed ones to keep that run intact.
     */
    public List<ShoppingCart> getActiveCarts() {

        List<ShoppingCart> result = new ArrayList<>();

        for (ShoppingCart shoppingCart : shoppingCarts) {
            if (!shoppingCart.isActiveItem()) {
                break;//break on inactive item
            }

            result.add(shoppingCart);
        }

        return result;
    }

    /**
     * May return null when there are no shopping carts.
     */
    public SkusAndNames getSkusAndNames(boolean active) {
        // Stays null only when there are no lines at all; otherwise it is built even if no line
        // matches, giving two empty lists. Unlike getActiveCarts, every line is scanned, and the
        // two lists stay index-aligned.
        SkusAndNames skusAndNames = null;

        if (!shoppingCarts.isEmpty()) {
            List<String> skus = new ArrayList<>();
            List<String> names = new ArrayList<>();

            for (ShoppingCart cart : shoppingCarts) {
                boolean activeItem = cart.isActiveItem();
                if (activeItem == active) {
                    skus.add(cart.getSku());
                    names.add(cart.getName());
                }
            }

            skusAndNames = new SkusAndNames(skus, names);
        }

        return skusAndNames;
    }


    public String getPriceSign() {
        return priceSign;
    }

    public void setPriceSign(String priceSign) {
        this.priceSign = priceSign;
    }

    public ShoppingCartPrepare.OtdSelect getSelectedOtd() {
        return selectedOtd;
    }

    public void setSelectedOtd(ShoppingCartPrepare.OtdSelect selectedOtd) {
        this.selectedOtd = selectedOtd;
    }

    public List<ShoppingCartPrepare.Otd> getOtdList() {
        return otdList;
    }

    public void setOtdList(List<ShoppingCartPrepare.Otd> otdList) {
        this.otdList = otdList;

        // The first slot becomes the selection on every new slot list, replacing any earlier user
        // pick.
        ShoppingCartPrepare.OtdSelect otdSelect = createOtdSelect(otdList);
        setSelectedOtd(otdSelect);
        // For order type 2 the selection keeps its start but gets end -1 instead of the computed
        // end.
        if (orderType == 2 && otdSelect != null) {
            otdSelect.end = -1;
            setSelectedOtd(otdSelect);
        }
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public boolean isBusiness() {
        return business;
    }

    public void setBusiness(boolean business) {
        this.business = business;
    }


    public String getBalanceType() {
        return balanceType;
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public Coupon getSelectedCoupon() {
        return selectedCoupon;
    }

    public void setSelectedCoupon(Coupon selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }


}
