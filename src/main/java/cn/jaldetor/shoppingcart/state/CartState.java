/*
 * Holds the cart screen's state: the row list, the latest price and promotion data, the displayed
 * badge count and several flags. Several scans assume that active rows come before inactive ones:
 * checkAll, getCheckedItems and getActiveItems stop at the first inactive row, while countChecked,
 * countActive, getSkusAndNames and hasInactiveItem look at every row.
 */
package cn.jaldetor.shoppingcart.state;

import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.SkusAndNames;

import java.util.ArrayList;
import java.util.List;

public class CartState {

    /**
     * This one list object is kept for the state's lifetime, and getCartList returns it itself,
     * not a copy.
     */
    private List<ShoppingCart> cartList = new ArrayList<>();
    private PriceAndPromotion priceAndPromotion = new PriceAndPromotion();
    /**
     * Holds the badge count the presenter last showed; it starts at -1, before any count is shown.
     */
    private int checkedIndex = -1;
    private boolean allSelected;
    private boolean needsRefresh;
    private boolean editing;
    private String cartMessage;

    public List<ShoppingCart> getCartList() {
        return cartList;
    }

    /**
     * Rows are copied into the existing list, so references taken from getCartList see the new
     * rows; passing that same list clears it before copying and leaves it empty, and null throws
     * from addAll.
     */
    public void setCartList(List<ShoppingCart> cartList) {
        if (!this.cartList.isEmpty()) {
            this.cartList.clear();
        }
        this.cartList.addAll(cartList);
    }

    public void removeItem(int position) {
        cartList.remove(position);
    }

    public void checkAll(boolean isChecked) {
        for (ShoppingCart cart : cartList) {
            if (!cart.isActiveItem()) {
                break;
            }
            cart.setIsChecked(isChecked);
        }
    }

    /**
     * Example: for [A active checked, B inactive, C active checked] this returns [A], while
     * countChecked returns 2. An empty cart gives null, not an empty list.
     */
    public List<ShoppingCart> getCheckedItems() {
        if (cartList.isEmpty()) {
            return null;
        }

        List<ShoppingCart> checked = new ArrayList<>();
        for (ShoppingCart cart : cartList) {
            if (!cart.isActiveItem()) {
                break;
            }
            if (cart.isChecked()) {
                checked.add(cart);
            }
        }
        return checked;
    }

    public int countChecked() {
        if (cartList.isEmpty()) {
            return 0;
        }

        int count = 0;
        for (ShoppingCart cart : cartList) {
            if (cart.isActiveItem() && cart.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Null for an empty cart; otherwise the rows up to the first inactive one.
     */
    public List<ShoppingCart> getActiveItems() {
        if (cartList.isEmpty()) {
            return null;
        }

        List<ShoppingCart> active = new ArrayList<>();
        for (ShoppingCart cart : cartList) {
            if (!cart.isActiveItem()) {
                break;
            }
            active.add(cart);
        }
        return active;
    }

    /**
     * Collects sku and name pairs in list order from every row whose active flag matches; an empty
     * cart gives null.
     */
    public SkusAndNames getSkusAndNames(boolean isActiveItem) {
        if (cartList.isEmpty()) {
            return null;
        }

        List<String> skus = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ShoppingCart cart : cartList) {
            if (cart.isActiveItem() == isActiveItem) {
                skus.add(cart.getSku());
                names.add(cart.getName());
            }
        }
        return new SkusAndNames(skus, names);
    }

    public int countActive() {
        if (cartList.isEmpty()) {
            return 0;
        }

        int count = 0;
        for (ShoppingCart cart : cartList) {
            count = cart.isActiveItem() ? count + 1 : count;
        }
        return count;
    }

    public boolean getAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public boolean isCartEmpty() {
        return cartList.isEmpty();
    }

    public boolean hasInactiveItem() {
        for (ShoppingCart cart : cartList) {
            if (!cart.isActiveItem()) {
                return true;
            }
        }
        return false;
    }

    public PriceAndPromotion getPriceAndPromotion() {
        return priceAndPromotion;
    }

    public void setPriceAndPromotion(PriceAndPromotion priceAndPromotion) {
        this.priceAndPromotion = priceAndPromotion;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }

    public boolean getNeedsRefresh() {
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public String getCartMessage() {
        return cartMessage;
    }

    public void setCartMessage(String cartMessage) {
        this.cartMessage = cartMessage;
    }

}
