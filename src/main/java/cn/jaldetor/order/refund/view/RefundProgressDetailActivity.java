/*
 * Shows the after-sale progress of one order item. start passes the order id and item id as
 * extras. onCreate binds the views, creates the presenter, reads the extras and, only if both are
 * present, asks the presenter to load. The presenter answers through the RefundProgressView
 * callbacks. showProgressDetail hides each section whose data is missing. The retry, login and
 * button handlers reload or navigate using the ids and detail the presenter holds.
 */
package cn.jaldetor.order.refund.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.mine.view.KefuWebViewActivity;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.order.detail.view.LogisticsLinearLayout;
import cn.jaldetor.order.refund.adapter.RefundImageAdapter;
import cn.jaldetor.order.refund.bean.FillOutRefundForm;
import cn.jaldetor.order.refund.bean.RefundProgressDetail;
import cn.jaldetor.order.refund.presenter.RefundProgressPresenter;
import cn.jaldetor.order.refund.widget.RefundIssueLayout;
import cn.jaldetor.order.refund.widget.TagFlowLayout;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class RefundProgressDetailActivity extends BaseFragmentActivity implements
        MultiStateLayout.OnLoginListener, MultiStateLayout.OnRefreshListener, RefundProgressView {

    /**
     * Created in loadData. It holds the order ids and the last loaded detail that the reload and
     * click handlers read.
     */
    private RefundProgressPresenter presenter;
    private MultiStateLayout multiStateLayout;

    private LogisticsLinearLayout logisticsLayout;
    private RefundIssueLayout issueLayout;

    private TextView leaveMessagesText;

    private TextView productNameText;
    private TextView productUnitText;
    private TextView productCountText;
    private PriceTextView priceText;

    private TextView issueDetailText;
    private ImageView productImage;
    private GridView issueImagesGrid;
    /**
     * Package-private because RefundProgressTagAdapter uses it as the parent when inflating tag
     * views.
     */
    TagFlowLayout issueTagsLayout;

    private View refundAgainButton;
    private View connectServiceButton;

    private View progressContainer;
    private View leaveMessageContainer;

    /**
     * The extra keys written here must match the ones loadFromIntent reads, or the screen opens in
     * its error state.
     */
    public static void start(Activity context, String orderId, String itemOrderId) {
        Intent intent = new Intent(context, RefundProgressDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_item_id", itemOrderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        // initViews must run before loadData, because loadFromIntent may call showError on
        // multiStateLayout, which initViews assigns.
        initViews();
        loadData();
    }

    private void initViews() {
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);
        titleBar.setCenterTxt("进度查询");
        multiStateLayout = (MultiStateLayout) findViewById(R.id.multi_state_layout_new);
        logisticsLayout = (LogisticsLinearLayout) findViewById(R.id.ll_refund_progress);
        issueLayout = (RefundIssueLayout) findViewById(R.id.tv_refund_issue_layout);
        leaveMessagesText = (TextView) findViewById(R.id.tv_refund_review_leave_messages);
        productNameText = (TextView) findViewById(R.id.tv_refund_product_name);
        productUnitText = (TextView) findViewById(R.id.tv_refund_product_unit);
        productCountText = (TextView) findViewById(R.id.tv_refund_product_count);
        priceText = (PriceTextView) findViewById(R.id.tv_refund_product_price);
        issueDetailText = (TextView) findViewById(R.id.tv_refund_issue_detail);
        productImage = (ImageView) findViewById(R.id.iv_refund_product_img);

        // Assigns and reveals the issue type and ratio text views. Without it, the later
        // setRefundIssueType and setRefundIssueRadio calls would have no views to write to.
        issueLayout.showIssueTexts();

        issueImagesGrid = (GridView) findViewById(R.id.gv_refund_issue_imgs);
        issueTagsLayout = (TagFlowLayout) findViewById(R.id.cg_refund_issue_tags);
        refundAgainButton = findViewById(R.id.btn_refund_again);
        connectServiceButton = findViewById(R.id.btn_connect_custom_service);

        progressContainer = findViewById(R.id.ll_refund_progress_container);
        leaveMessageContainer = findViewById(R.id.ll_refund_leave_message_container);

        multiStateLayout.setOnRefreshListener(this);
        multiStateLayout.setOnLoginListener(this);
        // Both buttons share this activity as their listener; onClick tells them apart by view id.
        connectServiceButton.setOnClickListener(this);
        refundAgainButton.setOnClickListener(this);

    }

    private void loadData() {
        // The presenter must exist before loadFromIntent, because that method stores the ids on
        // it.
        presenter = new RefundProgressPresenter(this);
        boolean error = loadFromIntent();
        // No request is made when the extras are unusable; the error state is already showing.
        if (!error) {
            presenter.loadProgressDetail();
        }
    }

    /**
     * Returns true on failure. A missing intent, or an empty order id or item id, shows the error
     * state and leaves the presenter's ids unset.
     */
    private boolean loadFromIntent() {
        boolean error = true;
        Intent intent = getIntent();
        if (null != intent) {
            String orderId = intent.getStringExtra("order_id");
            String orderItemId = intent.getStringExtra("order_item_id");
            if (!FormatUtils.isEmptyText(orderId) && !FormatUtils.isEmptyText(orderItemId)) {
                presenter.setOrderId(orderId);
                presenter.setOrderItemId(orderItemId);
                error = false;
            } else {
                multiStateLayout.showError();
            }
        } else {
            multiStateLayout.showError();
        }
        return error;
    }

    @Override
    public void showLoading() {
        multiStateLayout.showLoading();
    }

    @Override
    public void showProgressDetail(RefundProgressDetail detail) {
        // Switches to content first, then shows or hides each section according to whether its
        // data is present.
        multiStateLayout.showContent();

        if (!CollectionUtils.isEmpty(detail.check_trace)) {
            progressContainer.setVisibility(View.VISIBLE);
            logisticsLayout.setData(detail.check_trace);
        } else {
            progressContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detail.check_word)) {
            leaveMessageContainer.setVisibility(View.VISIBLE);
            leaveMessagesText.setText(detail.check_word);
        } else {
            leaveMessageContainer.setVisibility(View.GONE);
        }

        RefundProgressDetail.CheckDetail checkDetail = detail.check_detail;
        if (null != checkDetail) {
            // The refund amount is passed into showItemDetail, so it is shown only when
            // item_detail is non-null.
            showItemDetail(checkDetail.item_detail, checkDetail.refund_payment);
            issueLayout.setRefundIssueRadio(checkDetail.broken_label);
            FillOutRefundForm.Attach issueType = checkDetail.selected_attach;
            // With no selected_attach, the issue type text and tags keep whatever they showed
            // before.
            if (null != issueType) {
                issueLayout.setRefundIssueType(issueType.name);
                showIssueTags(issueType.items);
            }
            issueDetailText.setText(checkDetail.customer_msg);
            showIssueImages(checkDetail);
        }

        // Button visibility changes only for unapproved refunds. Approved ones keep the visibility
        // set by the layout. Contact service appears only when change_price is set.
        if (!detail.approved) {
            refundAgainButton.setVisibility(View.VISIBLE);
            connectServiceButton.setVisibility(detail.change_price ? View.VISIBLE : View.GONE);
        }
    }

    private void showItemDetail(RefundProgressDetail.ItemDetail itemDetail, int refundPayment) {
        if (null != itemDetail) {
            productNameText.setText(itemDetail.name);
            productUnitText.setText(itemDetail.unit);
            String countTxt = getString(R.string.refund_product_count);
            // The count text comes from a format string resource filled with the item quantity.
            productCountText.setText(String.format(countTxt, itemDetail.quantity));
            priceText.setPriceWithRMB(itemDetail.raw_price);
            issueLayout.setRefundPayments(refundPayment);
            ImageLoader.loadImage(this, itemDetail.image, productImage);
        }
    }

    private void showIssueTags(List<FillOutRefundForm.Item> items) {
        if (!CollectionUtils.isEmpty(items)) {
            // A new adapter is built on each call, so a reload replaces the previous tags.
            RefundProgressTagAdapter adapter = new RefundProgressTagAdapter(this, items);
            issueTagsLayout.setVisibility(View.VISIBLE);
            issueTagsLayout.setAdapter(adapter);
        } else {
            issueTagsLayout.setVisibility(View.GONE);
        }
    }

    private void showIssueImages(RefundProgressDetail.CheckDetail checkDetail) {
        if (!CollectionUtils.isEmpty(checkDetail.item_images)) {
            RefundImageAdapter adapter = new RefundImageAdapter(this, presenter);
            // Issue images are laid out five per row.
            adapter.updateColumns(5);
            issueImagesGrid.setVisibility(View.VISIBLE);
            issueImagesGrid.setAdapter(adapter);
        } else {
            issueImagesGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError() {
        multiStateLayout.showError();
    }

    @Override
    public void onLogin() {
        // Login and refresh both reuse the ids already stored on the presenter by loadFromIntent.
        presenter.loadProgressDetail();
    }

    @Override
    public void onRefresh() {
        presenter.loadProgressDetail();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Lets the base activity handle its own views before this screen's buttons are checked.
        super.onClick(v);
        RefundProgressDetail progressDetail = presenter.getProgressDetail();
        // Clicks before a detail has loaded do nothing. The trace exit is called before returning
        // so that enter and exit stay paired.
        if (progressDetail == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // A missing check_detail leaves itemDetail null; navigation still happens, and only the
        // analytics call is skipped.
        RefundProgressDetail.ItemDetail itemDetail = progressDetail.check_detail != null
                ? progressDetail.check_detail.item_detail : null;
        switch (v.getId()) {
            case R.id.btn_refund_again:
                FillOutRefundFormActivity.start(this, presenter.getOrderId(), presenter.getOrderItemId());
                if (itemDetail != null) {
                    AnalyticsEvents.trackReapplyRefund(this, presenter.getOrderId(), itemDetail.sku,
                            itemDetail.name, progressDetail.check_word);
                }
                // Finishing after opening the form keeps this progress screen out of the back
                // stack behind the new application.
                finish();
                break;
            case R.id.btn_connect_custom_service:
                KefuWebViewActivity.startDefault(this);
                if (itemDetail != null) {
                    AnalyticsEvents.trackContactOnlineRefund(this, presenter.getOrderId(), itemDetail.sku,
                            itemDetail.name, progressDetail.check_word);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
