/*
 * Builds the home screen's bottom tab bar. It inflates one item per BottomTabEnum value and adds
 * them as equal-width children in enum order, so a tab's child position, its index in the icon and
 * color arrays, and the index passed to the public methods are the same number. A click goes
 * through TabClickListener, which calls setCurrentTab and then the registered TabSelectListener.
 * refreshSelection repaints every tab's icon and title color. For the cart tab, while another tab
 * is selected, it shows either the badge with the price or the plain title, based on the badge
 * text that setBadgeCount wrote.
 */
package cn.jaldetor.main.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.settings.MainSettings;
import cn.jaldetor.util.FormatUtils;

/**
 * 首页底部Tab布局
 */
public class JaldeTorBottomTabLayout extends LinearLayout {

    /**
     * Package-private so TabClickListener can read it directly; while it is null a click only
     * changes the highlight.
     */
    TabSelectListener tabSelectListener;
    /**
     * Badge and icon of the cart tab, captured in initTabs and exposed through the getters; they
     * stay null if no loop position equals the cart index.
     */
    private BadgeView shoppingCartCount;
    private View shoppingCartIcon;


    /**
     * These four arrays are indexed by tab position, and refreshSelection reads entry i for every
     * i below BottomTabEnum.values().length, so each array needs an entry for every tab.
     */
    private int[] unselectedTextColors = {R.color.bottom_tab_layout_unselect
            , R.color.bottom_tab_layout_unselect
            , R.color.bottom_tab_layout_unselect
            , R.color.bottom_tab_layout_unselect
            , R.color.bottom_tab_layout_unselect};

    private int[] selectedTextColors = {R.color.bottom_tab_layout_select
            , R.color.bottom_tab_layout_select
            , R.color.bottom_tab_layout_select
            , R.color.bottom_tab_layout_select
            , R.color.bottom_tab_layout_select};

    private int[] selectedIcons = {R.drawable.ic_home_select
            , R.drawable.ic_nation_wide_enable
            , R.drawable.ic_vip_select
            , R.drawable.ic_shopping_cart_select
            , R.drawable.ic_mine_select};

    private int[] unselectedIcons = {R.drawable.ic_home_unselect
            , R.drawable.ic_nation_wide_disable
            , R.drawable.ic_vip_unselect
            , R.drawable.ic_shopping_cart_unselect
            , R.drawable.ic_mine_unselect};


    public JaldeTorBottomTabLayout(Context context) {
        this(context, null);
    }

    public JaldeTorBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }


    private void initTabs() {
        setOrientation(HORIZONTAL);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        BottomTabEnum[] bottomTabs = BottomTabEnum.values();

        for (int i = 0; i < bottomTabs.length; i++) {
            // attachToRoot is false because the view is attached just below with explicit weighted
            // params.
            View tabView = layoutInflater.inflate(R.layout.item_bottom_tab, this, false);
            ImageView tabIcon = (ImageView) tabView.findViewById(R.id.iv_bottom_tab_icon);
            TextView tabText = (TextView) tabView.findViewById(R.id.tv_bottom_tab_title);

            //消息提示
            BadgeView tabMessage = (BadgeView) tabView.findViewById(R.id.bv_bottom_tab_msg);
            // Every badge starts hidden; setBadgeCount shows it once a count above zero arrives.
            tabMessage.setBadgeBackgroundColor(resolveColor(R.color.bottom_tab_msg_bg));
            tabMessage.hide();

            // The hidden nation-wide tab is still added, which keeps child positions aligned with
            // enum positions; a GONE child takes no width, so the visible weighted tabs share the
            // bar. getIndex() is compared with the loop position, so it must equal the tab's
            // position in values().
            if (i == getNationWideSubIndex() && !MainSettings.getInstance().isNationWideEnabled()) {
                tabView.setVisibility(GONE);
            }

            //绑定Tab样式
            bindTab(tabView, tabIcon, tabText, i, bottomTabs[i].getTitle());

            // Width 0 with weight 1 gives each visible tab an equal share of the width.
            LayoutParams tabParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            addView(tabView, tabParams);

            if (i == getShoppingCartSubIndex()) {
                shoppingCartCount = tabMessage;
                shoppingCartIcon = tabIcon;
            }
        }

        // Runs after every child exists, because refreshSelection looks each one up with
        // getChildAt.
        setCurrentTab(0);
    }

    /**
     * Sets only the unselected icon and the title; the text colors and the selected icon come from
     * setCurrentTab(0) after the loop.
     */
    private void bindTab(View tabView, ImageView tabIcon, TextView tabText, int index, String tabTextContent) {
        tabIcon.setImageResource(unselectedIcons[index]);
        tabText.setText(tabTextContent);

        tabView.setOnClickListener(new TabClickListener(this, index));
    }


    /**
     * 设置当前选中的Tab.
     *
     * @param selectedIndex Tab索引
     */
    public void setCurrentTab(int selectedIndex) {
        refreshSelection(selectedIndex);
    }

    /**
     * 更新购物车价格
     */
    public void updateCartPrice(int index, String totalPrice, int selectedCount) {
        // The price text is written in both cases, with the string resource used as a
        // String.format pattern and totalPrice as its argument. A selectedCount of zero shows the
        // title and hides the price; any other count shows the price in place of the title.
        View childAt = getChildAt(index);
        TextView tvBottomTabPrice = (TextView) childAt.findViewById(R.id.tv_bottom_tab_price);
        TextView tvBottomTabTitle = (TextView) childAt.findViewById(R.id.tv_bottom_tab_title);
        String price = getContext().getString(R.string.bottom_tab_shipping_cart_price);
        if (selectedCount == 0) {
            resetCartPrice(index);
        } else {
            tvBottomTabPrice.setVisibility(VISIBLE);
            tvBottomTabTitle.setVisibility(GONE);
        }
        tvBottomTabPrice.setText(String.format(price, totalPrice));
    }

    /**
     * 重置购物车价格
     */
    public void resetCartPrice(int index) {
        View childAt = getChildAt(index);
        TextView tvBottomTabPrice = (TextView) childAt.findViewById(R.id.tv_bottom_tab_price);
        TextView tvBottomTabTitle = (TextView) childAt.findViewById(R.id.tv_bottom_tab_title);
        tvBottomTabTitle.setVisibility(VISIBLE);

        tvBottomTabPrice.setVisibility(GONE);
    }

    /**
     * 更新购物车价格
     */
    public void setCartPrice(int index, String price) {
        // Changes only the price text; whether the price or the title is visible stays as it was.
        View childAt = getChildAt(index);
        TextView tvBottomTabPrice = (TextView) childAt.findViewById(R.id.tv_bottom_tab_price);
        String priceFormat = getContext().getString(R.string.bottom_tab_shipping_cart_price);
        tvBottomTabPrice.setText(String.format(priceFormat, price));
    }


    /**
     * 设置消息数
     */
    public void setBadgeCount(int index, int badgeCount) {
        BadgeView tvBadge = (BadgeView) getChildAt(index).findViewById(R.id.bv_bottom_tab_msg);

        // A count of zero or below stores "0" instead of clearing the text, so the isEmptyCount
        // check in updateCartBadge treats the cart as empty on the next repaint. Example:
        // setBadgeCount(cart, 3) stores "3", and selecting another tab then shows the badge and
        // price.
        if (badgeCount > 0) {
            tvBadge.setText(String.valueOf(badgeCount));
            tvBadge.show();
        } else {
            tvBadge.setText("0");
            tvBadge.hide();
        }
    }

    /**
     * 重置Tab的样式
     */
    private void refreshSelection(int selectedIndex) {
        // Loops over the enum count, so a child must exist for each enum value.
        int tabCount = BottomTabEnum.values().length;

        for (int i = 0; i < tabCount; i++) {
            boolean selected = i == selectedIndex;
            View tabView = getChildAt(i);
            TextView tabTextView = (TextView) tabView.findViewById(R.id.tv_bottom_tab_title);
            tabTextView.setTextColor(resolveColor(selected ? selectedTextColors[i] : unselectedTextColors[i]));
            ImageView tabIconIv = (ImageView) tabView.findViewById(R.id.iv_bottom_tab_icon);
            tabIconIv.setImageResource(selected ? selectedIcons[i] : unselectedIcons[i]);

            // Runs after the cart's own icon and color are set, so only visibility is decided
            // there.
            updateCartBadge(selectedIndex, i, tabView, tabTextView);
        }
    }

    private void updateCartBadge(int selectedIndex, int i, View tabView, TextView tabTextView) {
        // Acts only on the cart tab, and only while another tab is selected. When the cart itself
        // is selected, its badge, price and title keep whatever visibility they had.
        if (i == getShoppingCartSubIndex() && selectedIndex != getShoppingCartSubIndex()) {
            BadgeView badgeView = (BadgeView) tabView.findViewById(R.id.bv_bottom_tab_msg);
            TextView tvBottomTabPrice = (TextView) tabView.findViewById(R.id.tv_bottom_tab_price);
            // Badge text that is neither empty nor "0" shows the badge and price and hides the
            // title; otherwise the title comes back.
            if (!isEmptyCount(badgeView.getText().toString())) {
                badgeView.setVisibility(VISIBLE);
                tvBottomTabPrice.setVisibility(VISIBLE);
                tabTextView.setVisibility(GONE);
            } else {
                badgeView.setVisibility(GONE);
                tvBottomTabPrice.setVisibility(GONE);
                tabTextView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 获取购物车所在位置索引
     */
    private int getShoppingCartSubIndex() {
        return BottomTabEnum.CART.getIndex();
    }

    private int getNationWideSubIndex() {
        return BottomTabEnum.NATION_WIDE.getIndex();
    }


    public boolean isEmptyCount(String count) {
        // True for text that FormatUtils reports as empty, or for exactly "0".
        return FormatUtils.isEmptyText(count) || count.equals("0");
    }


    public TabSelectListener getTabSelectListener() {
        return tabSelectListener;
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    /**
     * 解析资源id返回颜色值
     */
    public int resolveColor(int color) {
        Resources resources = getResources();
        return resources.getColor(color);
    }


    /**
     * Tab点击监听回调
     */
    public interface TabSelectListener {

        /**
         * Tab点击回调
         */
        void onTabSelected(int selectedIndex);
    }

    public View getShoppingCartIcon() {
        return shoppingCartIcon;
    }

    public BadgeView getShoppingCartCount() {
        return shoppingCartCount;
    }

    /**
     * Shows or hides the tab's top-right marker. An index with no child, or an item layout without
     * the marker view, is ignored.
     */
    public void setRightTopVisible(int index, boolean visible) {
        View view = getChildAt(index);
        if (view != null) {
            ImageView iconRightTop = (ImageView) view.findViewById(R.id.iv_bottom_tab_right_top);
            if (iconRightTop != null) {
                if (visible) {
                    iconRightTop.setVisibility(VISIBLE);
                } else {
                    iconRightTop.setVisibility(GONE);
                }
            }
        }
    }
}
