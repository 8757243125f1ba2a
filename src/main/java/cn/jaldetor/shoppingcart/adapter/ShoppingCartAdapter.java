/*
 * Adapts the presenter's cart list into rows: count and items come from the presenter, and each
 * recycled row view keeps a ViewHolder that rebinds it to a position. Binding looks at the
 * previous item to decide whether the row opens a group header, then fills checkbox, price and
 * quantity according to whether the item is active. Row clicks call the presenter with the bound
 * position, the plus button only after the buy-limit check passes, and every click ends with
 * notifyDataSetChanged so all rows, headers included, are rebuilt from the presenter's new state.
 */
package cn.jaldetor.shoppingcart.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.MryxBaseAdapter;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.manager.GlobalDataManager;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.presenter.ShoppingCartPresenter;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.FormatUtils;

/**
 * 购物车列表: 本地仓商品、大仓商品、失效商品三组, 每组第一行带组标题
 */
public class ShoppingCartAdapter extends MryxBaseAdapter {

    /**
     * Sole source of cart data; the adapter holds no list of its own, so count, items and changes
     * all go through it.
     */
    private ShoppingCartPresenter presenter;

    public ShoppingCartAdapter(FragmentActivity activity, ShoppingCartPresenter presenter) {
        super(activity);
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return presenter.getCartCount();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getCart(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The tag stores the ViewHolder, so a recycled view skips the findViewById lookups and
        // only rebinds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shopping_cart, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    /**
     * 第一件失效商品、以及有效商品中本地仓/大仓的第一件商品前显示组标题
     */
    private boolean startsGroup(ShoppingCart cart, ShoppingCart previous) {
        if (previous == null || previous.isActiveItem() != cart.isActiveItem()) {
            return true;
        }
        // Among active items a change in the nationwide value opens a new group; inactive rows are
        // never split by it. Example: local, local, nationwide, inactive, inactive gives headers
        // on rows 0, 2 and 3.
        return cart.isActiveItem() && previous.getNationwide() != cart.getNationwide();
    }

    private static String orDefault(String text, String defaultText) {
        // Falls back when FormatUtils.isEmptyText judges the text empty, so an empty title from
        // UserManager still leaves a header text.
        return FormatUtils.isEmptyText(text) ? defaultText : text;
    }

    /**
     * 与商品列表相同的限购规则: 限购数(product_limit), 会员商品的秒杀限购(limit)
     */
    static boolean canIncrease(ShoppingCart cart) {
        // Asks BuyLimitChecker about quantity plus one, the count the item would reach after the
        // click, together with the user level from GlobalDataManager and the item's own limits; a
        // quantity of 3 is checked as 4.
        return BuyLimitChecker.check(GlobalDataManager.getInstance().getLevel(), 0, null, cart.getQuantity() + 1,
                cart.getProduct_limit(), cart.getVip_product(), cart.getLimit());
    }

    class ViewHolder implements View.OnClickListener {
        final LinearLayout groupLayout;
        final TextView groupTitle;
        final TextView groupTips;
        final CheckBox checkBox;
        final TextView goneLabel;
        final ImageView image;
        final TextView name;
        final TextView unit;
        final PriceTextView price;
        final View countLayout;
        final TextView minus;
        final TextView count;
        final TextView plus;
        final TextView delete;
        /**
         * Set on each bind, so a recycled holder's clicks act on the row it shows now, not the one
         * it was built for.
         */
        int position;

        ViewHolder(View view) {
            groupLayout = (LinearLayout) view.findViewById(R.id.ll_cart_group);
            groupTitle = (TextView) view.findViewById(R.id.tv_cart_group_title);
            groupTips = (TextView) view.findViewById(R.id.tv_cart_group_tips);
            checkBox = (CheckBox) view.findViewById(R.id.cb_cart_item);
            goneLabel = (TextView) view.findViewById(R.id.tv_cart_item_gone);
            image = (ImageView) view.findViewById(R.id.iv_cart_item_img);
            name = (TextView) view.findViewById(R.id.tv_cart_item_name);
            unit = (TextView) view.findViewById(R.id.tv_cart_item_unit);
            price = (PriceTextView) view.findViewById(R.id.ptv_cart_item_price);
            countLayout = view.findViewById(R.id.ll_cart_item_count);
            minus = (TextView) view.findViewById(R.id.tv_cart_item_minus);
            count = (TextView) view.findViewById(R.id.tv_cart_item_count);
            plus = (TextView) view.findViewById(R.id.tv_cart_item_plus);
            delete = (TextView) view.findViewById(R.id.tv_cart_item_delete);
            checkBox.setOnClickListener(this);
            minus.setOnClickListener(this);
            plus.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        void bind(int position) {
            this.position = position;
            ShoppingCart cart = presenter.getCart(position);
            ShoppingCart previous = position > 0 ? presenter.getCart(position - 1) : null;
            bindGroup(cart, startsGroup(cart, previous));

            boolean active = cart.isActiveItem();
            checkBox.setVisibility(active ? View.VISIBLE : View.GONE);
            // Cleared for inactive items so a recycled view does not keep an earlier row's checked
            // state.
            checkBox.setChecked(active && cart.isChecked());
            goneLabel.setVisibility(active ? View.GONE : View.VISIBLE);
            countLayout.setVisibility(active ? View.VISIBLE : View.GONE);

            ImageLoader.loadImage(context, cart.getImage(), image);
            name.setText(cart.getName());
            unit.setText(cart.getUnit());
            // Member products show vip_price, others the normal price.
            price.setPriceWithRMB(cart.getVip_product() ? cart.getVip_price() : cart.getPrice());
            count.setText(String.valueOf(cart.getQuantity()));
        }

        private void bindGroup(ShoppingCart cart, boolean show) {
            groupLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            // When the header is hidden, title and tips are left as they were, since nothing shows
            // them.
            if (!show) {
                return;
            }
            String tips;
            if (!cart.isActiveItem()) {
                groupTitle.setText("失效商品");
                tips = null;
            } else if (cart.isNationWide()) {
                groupTitle.setText(orDefault(UserManager.getAllTransTitle(), "全国送商品"));
                tips = UserManager.getTransAllTips();
            } else {
                // Local-warehouse group: title from UserManager, falling back to its delivery
                // text; tips are its promotion text.
                groupTitle.setText(orDefault(UserManager.getOldTransTitle(), UserManager.getDeliveryText()));
                tips = UserManager.getPromotionText();
            }
            groupTips.setText(tips);
            // Null or empty tips hide the tips line, as for the inactive group, which sets none.
            groupTips.setVisibility(FormatUtils.isEmptyText(tips) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cb_cart_item:
                    presenter.toggleChecked(position);
                    break;
                case R.id.tv_cart_item_plus:
                    // The limit is checked against the current item from the presenter; if it
                    // fails, the quantity stays as it is but the list is still refreshed below.
                    if (canIncrease(presenter.getCart(position))) {
                        presenter.increaseQuantity(position);
                    }
                    break;
                case R.id.tv_cart_item_minus:
                    presenter.decreaseQuantity(position);
                    break;
                case R.id.tv_cart_item_delete:
                    presenter.deleteItem(position);
                    break;
            }
            // The whole list is refreshed because a delete or state change can move the group
            // boundaries of neighbouring rows.
            notifyDataSetChanged();
        }
    }
}
