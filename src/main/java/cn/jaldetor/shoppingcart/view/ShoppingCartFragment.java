/*
 * Shows the cart list with a promotion header, a footer link that clears sold-out items, a
 * select-all box, a price summary and a checkout button. Data moves one way: ShoppingCartPresenter
 * calls the ShoppingCartView methods, which fill views and store promotion and shipping texts in
 * UserManager before redrawing the adapter. Clicks move the other way: each handler logs analytics
 * and then calls the presenter. The presenter is created in onViewCreated, registered and told to
 * load in onResume, and unregistered in onStop. Its global binding ends in onDestroy, so these
 * methods assume the view has already been created.
 */
package cn.jaldetor.shoppingcart.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseTitleBarFragment;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.ThirdAnalysisManager;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.order.confirm.view.OrderConfirmActivity;
import cn.jaldetor.shoppingcart.adapter.ShoppingCartAdapter;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.SkusAndNames;
import cn.jaldetor.shoppingcart.presenter.ShoppingCartPresenter;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONObject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import in.srain.cube.views.ptr.widget.PtrMissFreshFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 购物车列表与结算页面
 */
public class ShoppingCartFragment extends BaseTitleBarFragment implements View.OnClickListener, ShoppingCartView {

    private TextView locationText;
    private ListView listView;
    private LinearLayout headerContainer;
    private ShoppingCartAdapter adapter;
    private TextView clearGoneText;
    private CheckBox selectAllCheckBox;
    private LinearLayout checkoutLayout;

    private PriceTextView productsPrice;
    private LinearLayout youhuiquanArea;
    private PriceTextView postFee;
    private PriceTextView payPrice;

    private PriceTextView priceView;
    private TextView promotionFooter;

    private LinearLayout footerView;
    private MultiStateLayout multiStateLayout;

    /**
     * Package-private so PtrRefreshHandler can reach it. It is null until onViewCreated runs.
     */
    ShoppingCartPresenter presenter;
    /**
     * Package-private so PtrRefreshHandler can call refreshComplete on it.
     */
    PtrMissFreshFrameLayout ptrFrame;
    /**
     * Read from the TYPE argument. Only 0 shows the fragment's own title bar; ShoppingCartActivity
     * passes 1.
     */
    private int type = 0;

    /**
     * Sets no arguments, so the caller must call setArguments to choose a non-zero TYPE.
     */
    public static ShoppingCartFragment newInstance() {//ShoppingCartFragment create via newInstance
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        return fragment;
    }

    /**
     * Does nothing while the presenter is still null, that is, before onViewCreated.
     */
    public void refreshCart() {
        if (presenter != null) {
            presenter.loadCart();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() may be null, since newInstance sets no arguments. A missing TYPE
        // reads as 0, which shows the fragment's own title bar. Any other value hides it.
        type = getArguments() != null ? getArguments().getInt("TYPE") : 0;
        View result = super.onCreateView(inflater, container, savedInstanceState);
        boolean visible = type == 0 ? true : false;
        setTitleBarVisible(visible);
        if (visible) {
            setTitle("我的购物车");
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.unbindGlobal();
        }
        presenter = new ShoppingCartPresenter(this);
        // bindGlobal here is paired with unbindGlobal in onDestroy, or above when the view is
        // recreated. Creating the presenter anywhere else breaks that pairing.
        presenter.bindGlobal();
        ptrFrame = (PtrMissFreshFrameLayout) view.findViewById(R.id.ptr_buycar);
        // Pull tuning for the library: resistance 1.7, refresh triggers at 1.4 times the header
        // height, and the close durations are 200 ms and 1000 ms.
        ptrFrame.setPtrHandler(new PtrRefreshHandler(this));
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.4f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        listView = (ListView) view.findViewById(R.id.lv_buycar_lists);

        // set header,创建顶部样式
        View headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.item_shopping_cart_header, null);
        headerContainer = (LinearLayout) headerView.findViewById(R.id.ll_shopping_cart_header_container);
        locationText = (TextView) headerView.findViewById(R.id.tv_location);
        listView.addHeaderView(headerView);
        // set footer
        footerView = (LinearLayout) getLayoutInflater(savedInstanceState).inflate(R.layout.item_shopping_cart_footer, null);
        listView.addFooterView(footerView);
        // set adapter
        adapter = new ShoppingCartAdapter(getActivity(), presenter);
        listView.setAdapter(adapter);
        // clear
        clearGoneText = (TextView) footerView.findViewById(R.id.tv_clear_has_gone);
        clearGoneText.setOnClickListener(this);
        clearGoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        selectAllCheckBox = (CheckBox) view.findViewById(R.id.cb_select_product);
        selectAllCheckBox.setOnClickListener(this);

        checkoutLayout = (LinearLayout) view.findViewById(R.id.ll_checkout);
        checkoutLayout.setOnClickListener(this);

        productsPrice = (PriceTextView) view.findViewById(R.id.ptr_products_price);
        youhuiquanArea = (LinearLayout) view.findViewById(R.id.ll_youhuiquan_area);
        postFee = (PriceTextView) view.findViewById(R.id.ptr_post_fee);
        payPrice = (PriceTextView) view.findViewById(R.id.ptr_pay_price);
        promotionFooter = (TextView) view.findViewById(R.id.tv_promotion_footer);
        priceView = (PriceTextView) view.findViewById(R.id.ptv_price);

        multiStateLayout = (MultiStateLayout) view.findViewById(R.id.multi_state_layout);
        // The address is written only when non-empty, so an empty value leaves the layout's
        // default header text in place.
        if (!FormatUtils.isEmptyText(AppAddressManager.getAddressDetail())) {
            locationText.setText(AppAddressManager.getAddressDetail());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onStop: register first, then mark that a refresh is needed, then load. Every
        // return to the screen reloads the cart.
        presenter.register();
        presenter.setNeedsRefresh(true);
        presenter.loadCart();
        if (!FormatUtils.isEmptyText(AppAddressManager.getAddressDetail())) {
            locationText.setText(AppAddressManager.getAddressDetail());
        }
        // For guests, the stored delivery label follows whether an address is ready. The adapter
        // is redrawn only when the stored label actually changes.
        if (!UserManager.isLoggedIn()) {
            String deliveryText = AppAddressManager.isAddressReady() ? "2小时达商品" : "次日达商品";
            if (!deliveryText.equals(UserManager.getDeliveryText())) {
                UserManager.setDeliveryText(deliveryText);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes onResume in reverse order. The presenter object itself survives until onDestroy.
        presenter.setNeedsRefresh(false);
        presenter.unregister();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The analytics event fires on every tap. The checkout screen opens only when at least
            // one checked item exists, with the items passed as a JSON string. An empty or null
            // selection shows a toast through onResult instead.
            case R.id.ll_checkout:
                ThirdAnalysisManager.onEvent(getActivity(), "buy", "cart_list",
                        ThirdAnalysisManager.buildStringMap(new String[]{"action", "to_pay"}));
                List<ShoppingCart> carts = presenter.getCheckedItems();
                if (!CollectionUtils.isEmpty(carts)) {
                    AnalyticsEvents.trackCartBuy(getActivity(), true);
                    trackCartItems(carts);
                    OrderConfirmActivity.start(getActivity(), JSONObject.toJSONString(carts));
                } else {
                    onResult("请选择有效商品");
                }
                break;
            case R.id.tv_clear_has_gone:
                // Analytics runs only when the presenter returns data, but submitActiveItems runs
                // on every tap.
                SkusAndNames skusAndNames = presenter.getSkusAndNames(false);
                if (skusAndNames != null) {
                    ThirdAnalysisManager.onEvent(getActivity(), "add_cart", "cart_list",
                            ThirdAnalysisManager.buildStringMap(new String[]{"sku", JSONObject.toJSONString(skusAndNames.skus),
                                    "p_title", JSONObject.toJSONString(skusAndNames.names), "action", "clear_sell_out_product"}));
                }
                presenter.submitActiveItems();
                break;
            case R.id.cb_select_product:
                SkusAndNames allSkus = presenter.getSkusAndNames(true);
                if (allSkus != null) {
                    // The action is chosen before toggleSelectAll runs, so it names the change
                    // about to happen: if all items are selected, the tap logs cancel_chose_all.
                    String action = presenter.isAllSelected() ? "cancel_chose_all" : "chose_all";
                    ThirdAnalysisManager.onEvent(getActivity(), "add_cart", "cart_list",
                            ThirdAnalysisManager.buildStringMap(new String[]{"sku", JSONObject.toJSONString(allSkus.skus),
                                    "p_title", JSONObject.toJSONString(allSkus.names), "action", action}));
                }

                presenter.toggleSelectAll();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 跟踪购物车中选中的商品
     */
    private void trackCartItems(List<ShoppingCart> carts) {
        // Two parallel lists with matching indexes. For example, carts with sku A × 2 and sku B ×
        // 1 give ["A","B"] and ["2","1"].
        List<String> skuList = new ArrayList<>();
        List<String> countList = new ArrayList<>();
        for (ShoppingCart cart : carts) {
            skuList.add(cart.getSku());
            countList.add(String.valueOf(cart.getQuantity()));
        }
        AnalyticsEvents.trackBuyCartList(JaldeTorApplication.getInstance(), skuList, countList);
    }

    @Override
    public void onCartLoadEnd() {

    }

    @Override
    public void setContentState(boolean isVoid) {
        // Rows are redrawn first, then MultiStateLayout switches between the empty and content
        // states.
        adapter.notifyDataSetChanged();
        if (isVoid) {
            multiStateLayout.showEmpty();
        } else {
            multiStateLayout.showContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unbindGlobal();
    }

    @Override
    public void showPriceAndPromotion(PriceAndPromotion data) {
        // Removes old header rows and clears both stored texts first, so repeated calls do not
        // stack rows or leave stale text. Null data only hides the header and leaves the price
        // area as it was.
        headerContainer.removeAllViews();
        //清空促销和运费提示
        UserManager.setPromotionText("");
        UserManager.setTransAllTips("");

        if (data != null) {
            if (CollectionUtils.isEmpty(data.vip_promotions_notice)) {
                headerContainer.setVisibility(View.GONE);
            } else {
                headerContainer.setVisibility(View.VISIBLE);
                showPromotions(data);
            }

            // Stored before notifyDataSetChanged, so the redraw follows the new value.
            UserManager.setTransAllTips(data.trans_all_tips);
            adapter.notifyDataSetChanged();

            // Reads prices through presenter.getPriceAndPromotion(), not from this method's
            // argument.
            updatePriceArea();
        } else {
            headerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 创建优惠信息抬头信息
     *
     * @param data
     */
    private void showPromotions(PriceAndPromotion data) {
        // A "promotion" entry adds no row; its content is stored in UserManager, and the last such
        // entry wins. A "voucher" entry adds a clickable row. Any other type breaks the loop, so
        // later entries, vouchers included, are skipped.
        for (PriceAndPromotion.Promotion promotionTemp : data.vip_promotions_notice) {
            LinearLayout itemPromotions = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_shopping_cart_promotion, null);
            TextView promotionType = (TextView) itemPromotions.findViewById(R.id.tv_promotion_type);
            TextView promotionContent = (TextView) itemPromotions.findViewById(R.id.tv_promotion_content);
            if ("promotion".equalsIgnoreCase(promotionTemp.type)) {
                UserManager.setPromotionText(promotionTemp.content);
            } else if ("voucher".equalsIgnoreCase(promotionTemp.type)) {
                promotionType.setText("优惠");
                setPromotionClickListener(itemPromotions);//优惠为可跳转选项，其它为不可跳转选项
                SpannableString spannableString = new SpannableString(promotionTemp.content);
                // Matches a number followed by 元, and the span ends at end - 1 so that 元 keeps its
                // normal color. For "满99元减10元", the matches are 1–4 and 5–8, so "99" (1–3) and
                // "10" (5–7) are colored.
                Pattern price = Pattern.compile("[0-9]+\\.?\\d*元");
                Matcher matcher = price.matcher(promotionTemp.content);
                try {
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        if (end - start > 1)
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sc_promotions_icon_background)), start, end - 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    AppLogger.logException("ShoppingCartFragment", e);
                }
                matcher.reset();
                promotionContent.setText(spannableString);
                headerContainer.addView(itemPromotions);
            } else {
                break;
            }
        }
    }

    /**
     * 展示最终结算的优惠详情
     *
     * @param discountInfoList
     */
    private void showDiscounts(List<PriceAndPromotion.DiscountInfo> discountInfoList) {
        // The area is cleared on every call, so a null or empty list leaves it empty. Each entry
        // inflates one row showing the reason and the fee.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        youhuiquanArea.removeAllViews();
        if (!CollectionUtils.isEmpty(discountInfoList)) {
            for (PriceAndPromotion.DiscountInfo info : discountInfoList) {
                View view = layoutInflater.inflate(R.layout.include_youhui_item, null);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                PriceTextView priceTextView = (PriceTextView) view.findViewById(R.id.ptr_valid_coupon);
                title.setText(info.discount_reason);
                priceTextView.setPriceWithRMB(info.fee);
                youhuiquanArea.addView(view);
            }
        }
    }

    @Override
    public void onResult(String s) {
        AppUtils.showToast(s);
    }


    /**
     * Ignored before the presenter exists; otherwise it forwards both values unchanged.
     */
    public void onLocationChanged(boolean isEditing, String message) {
        if (presenter != null) {
            presenter.setEditing(isEditing);
            presenter.setCartMessage(message);
        }
    }

    private void setPromotionClickListener(LinearLayout itemPromotions) {
        // Tapping a voucher row opens the home tab through GoHomeClickListener.
        itemPromotions.setOnClickListener(new GoHomeClickListener(this));
    }

    /**
     * 更新价格区域
     */
    private void updatePriceArea() {
        // Discount rows are rebuilt whenever data exists, even when vip_price_area is null. In
        // that case the price views keep their old values.
        PriceAndPromotion data = presenter.getPriceAndPromotion();
        if (data != null) {
            showDiscounts(data.discount_list);
            PriceAndPromotion.Price price = data.vip_price_area;
            if (price != null) {
                productsPrice.setPriceWithRMB(price.products_price);
                postFee.setPriceWithRMB(price.post_fee);
                AppLogger.logInfo("ShoppingCartFragment","pay price is "+price.pay_price);
                payPrice.setPriceWithRMB(price.pay_price);

                // The bottom-bar price and the summary pay price show the same pay_price.
                priceView.setPriceWithRMB(price.pay_price);
                showPriceDetails(price);
            }
        }
    }

    private void showPriceDetails(PriceAndPromotion.Price data) {
        StringBuilder stringBuilder = new StringBuilder();
        // The footer text is assembled from two optional parts: the savings text is added only
        // when valid_coupon is positive, and the shipping text only when post_fee is zero or
        // negative. With no coupon and a positive post fee the text is empty, yet the footer is
        // still made visible.
        int tempMoney = data.valid_coupon;
        if (tempMoney > 0) {
            String rmb = getString(R.string.RMB);
            stringBuilder.append("已优惠").append(rmb).append(FormatUtils.formatYuan(tempMoney)).append(" ");
        }

        if (data.post_fee <= 0) {
            stringBuilder.append(getPostFeeText(data));
        }
        promotionFooter.setText(stringBuilder.toString());
        promotionFooter.setVisibility(View.VISIBLE);
    }

    /**
     * 构造运费说明信息
     *
     * @param data 价格信息
     * @return 运费说明
     */
    private String getPostFeeText(PriceAndPromotion.Price data) {
        // Falls back to 免运费 when the server sends no tips. For example, post_fee 0 with empty tips
        // makes the footer read 免运费.
        return FormatUtils.isEmptyText(data.post_fee_tips) ? "免运费" : data.post_fee_tips;
    }

    @Override
    public void setClearGoneVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden link takes no space in the footer.
        int visibility = visible ? View.VISIBLE : View.GONE;
        clearGoneText.setVisibility(visibility);
    }

    @Override
    public void setSelectAllChecked(boolean checked) {
        selectAllCheckBox.setChecked(checked);
    }

    @Override
    public void createView(int index) {
        adapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shopping_cart;
    }

}
