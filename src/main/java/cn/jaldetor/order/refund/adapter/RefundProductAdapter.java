/*
 * Displays the items of one order on the refund list, each row showing image, name, unit, price,
 * quantity, a refund status label and one action button. The caller sets orderId and, optionally,
 * the after-sale message, then fills rows through addProducts and refreshes the list itself.
 * getView reuses rows through ViewHolder tags, and bindRefundStatus styles each row from its
 * item_refund_status string. RefundClickListener reads that same string on tap to open the refund
 * form or the progress page, or to show a dialog, logging an analytics event in each of those
 * cases.
 */
package cn.jaldetor.order.refund.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.MryxBaseAdapter;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.order.refund.bean.RefundProductInfo;
import cn.jaldetor.order.refund.view.FillOutRefundFormActivity;
import cn.jaldetor.order.refund.view.RefundProgressDetailActivity;
import cn.jaldetor.support.dialog.ConfirmDialog;
import cn.jaldetor.util.FormatUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:退货订单产品列表适配器
 *
 */
public class RefundProductAdapter extends MryxBaseAdapter{

    /**
     * Backing list, created once and never replaced; getProducts returns this same object, so
     * edits made through it appear on the next refresh.
     */
    private ArrayList<RefundProductInfo> products = new ArrayList<>();
    /**
     * Passed unchanged to both start methods and to every analytics call in RefundClickListener;
     * if setOrderId has not run before a tap, they receive null.
     */
    private String orderId;
    /**
     * Text for the expired after-sale dialog; when it is null or empty, showAfterSaleExpiredDialog
     * uses a built-in message instead.
     */
    private String afterSaleMsg;
    /**
     * Same object as the constructor argument, kept typed as Activity for the start methods, while
     * resources, dialogs and inflation use the inherited context.
     */
    private Activity activity;

    public RefundProductAdapter(Activity context) {
        super(context);
        activity=context;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * With isAppend false the list is cleared first, so passing null with isAppend false empties
     * it; with isAppend true, a null list changes nothing. No refresh is triggered here.
     */
    public void addProducts(List<RefundProductInfo> newProducts, boolean isAppend) {
        if (!isAppend)
            products.clear();
        if (newProducts != null)
            products.addAll(newProducts);
    }

    public ArrayList<RefundProductInfo> getProducts() {
        return products;
    }


    /*
    * 设置售后提醒，过期提示
     */
    public void setAfterSaleMsg(String afterSaleMsg) {
        this.afterSaleMsg = afterSaleMsg;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row without a ViewHolder tag is treated like no row and is replaced by a
        // freshly inflated one.
        if (view != null)
            holder = (ViewHolder) view.getTag();
        if (holder == null) {
            view = inflater.inflate(R.layout.item_product_refund_adapter, parent, false);
            holder = new ViewHolder();
            holder.ivProduct = (ImageView) view.findViewById(R.id.iv_product);
            holder.tvProductName = (TextView) view.findViewById(R.id.tv_product_name);
            holder.tvProductUnit = (TextView) view.findViewById(R.id.tv_product_unit);
            holder.tvProductPrice = (PriceTextView) view.findViewById(R.id.tv_pro_price);
            holder.tvProductQuantity = (TextView) view.findViewById(R.id.tv_pro_quntity);
            holder.tvRefundStatus=(TextView)view.findViewById(R.id.tv_pro_refund_status);
            holder.btnRefundOrDetail=(Button)view.findViewById(R.id.btn_refund_or_detail);
            view.setTag(holder);
        }
        // Every field is rebound on each call because a recycled row still shows whatever item it
        // held before.
        RefundProductInfo item = (RefundProductInfo) getItem(position);
        ImageLoader.loadDefaultImage(context, item.getImage(), holder.ivProduct);
        holder.tvProductName.setText(item.getName());
        holder.tvProductUnit.setText(item.getUnit());
        holder.tvProductPrice.setPriceWithRMB(item.getRaw_price());
        holder.tvProductQuantity.setText("数量：" + item.getQuantity());
        bindRefundStatus(item.getItem_refund_status(),holder.tvRefundStatus,holder.btnRefundOrDetail);
        // A new listener is created on each bind and captures the current item, so a recycled
        // row's button acts on the item now shown, not the previous one.
        RefundClickListener refundClickListener = new RefundClickListener(item);
        holder.btnRefundOrDetail.setVisibility(View.VISIBLE);
        holder.btnRefundOrDetail.setOnClickListener(refundClickListener);
        return view;
    }

    /**
     * Maps one status string to the label text, label colour, button text and button style. Only
     * ALLOW gets the red filled button, while COMMITTED and REFUNDING get a red label.
     */
    private void bindRefundStatus(String status,TextView tvStatus,Button button){
        String msg="";
        //设置默认色值
        tvStatus.setTextColor(context.getResources().getColor(R.color.color_979797));
        button.setTextColor(context.getResources().getColor(R.color.gray_4b));
        button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_round_border_gray));

        // A null or unrecognised status matches no branch: the label ends up empty, and the button
        // keeps grey styling and the text it last had.
        if("EXPIRED".equals(status)) {
            msg="";
            button.setText("申请退款");
        }else if("ALLOW".equals(status)){
            msg="";
            button.setText("申请退款");
            button.setTextColor(context.getResources().getColor(R.color.white));
            button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_round_red));
        }else if("COMMITTED".equals(status)){
            msg="退款审核中";
            tvStatus.setTextColor(context.getResources().getColor(R.color.color_ff2741));
            button.setText("查看详情");
        }else if("REFUNDING".equals(status)){
            msg="正在退款";
            tvStatus.setTextColor(context.getResources().getColor(R.color.color_ff2741));
            button.setText("查看详情");
        }else if("REFUNDED".equals(status)){
            msg="退款完成";
            button.setText("查看详情");
        }else if("SUPPLIED".equals(status)){
            msg="已补发";
            // SUPPLIED also reads as apply for refund, yet onClick answers it with a notice saying
            // a resend was already requested.
            button.setText("申请退款");
        }else if("FAILED".equals(status)){
            msg="退款失败";
            button.setText("查看详情");
        }
        tvStatus.setText(msg);
    }

    class ViewHolder {
        ImageView ivProduct;
        TextView tvProductName;
        TextView tvProductUnit;
        PriceTextView tvProductPrice;
        TextView tvProductQuantity;
        TextView tvRefundStatus;
        Button btnRefundOrDetail;
    }

    /**
     * 单个商品退款点击事件
     */
    class RefundClickListener implements View.OnClickListener {
        RefundProductInfo refundProductInfo;

        RefundClickListener(RefundProductInfo refundProductInfo) {
            this.refundProductInfo = refundProductInfo;
        }

        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the whole handler for the tracing library, so they
            // stay first and last.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // EXPIRED shows the expiry dialog, and ALLOW opens the refund form. COMMITTED,
            // REFUNDING, REFUNDED and FAILED open the progress page, and SUPPLIED shows a notice.
            // Both pages receive orderId and order_item_id as a string. Any other status does
            // nothing apart from tracing.
            if ("EXPIRED".equals(refundProductInfo.getItem_refund_status())) {

                // The dialog is shown first, then the event is logged with the status string as
                // the reason.
                showAfterSaleExpiredDialog();
                //已超过售后服务期的提醒弹窗
                AnalyticsEvents.trackProductRefundWithReason(context, orderId, refundProductInfo.getSku(), refundProductInfo.getName(),refundProductInfo.getItem_refund_status());
            } else if ("ALLOW".equals(refundProductInfo.getItem_refund_status())) {
                //未申请退款的，进入到填写信息页面
                FillOutRefundFormActivity.start(activity, orderId, String.valueOf(refundProductInfo.getOrder_item_id()));

                //退货买点
                AnalyticsEvents.trackProductRefund(context, orderId, refundProductInfo.getSku(), refundProductInfo.getName());
            } else if("COMMITTED".equals(refundProductInfo.getItem_refund_status())||"REFUNDING".equals(refundProductInfo.getItem_refund_status()) || "REFUNDED".equals(refundProductInfo.getItem_refund_status())
                    || "FAILED".equals(refundProductInfo.getItem_refund_status())) {
                //点击查看详情，进入到退款进度详情页
                RefundProgressDetailActivity.start(activity, orderId, String.valueOf(refundProductInfo.getOrder_item_id()));

                //退货列表页-退货进度买点
                AnalyticsEvents.trackViewRefundProductDetail(context, orderId, refundProductInfo.getSku(), refundProductInfo.getName());
            }else if("SUPPLIED".equals(refundProductInfo.getItem_refund_status())){
                // A one-button notice with no listener; the SUPPLIED status is then logged as the
                // reason, as in the expired case.
                new ConfirmDialog(context,"该商品您已申请补发，不能再次申请退款","我知道了",null).show();
                //已申请补发的提醒弹窗
                AnalyticsEvents.trackProductRefundWithReason(context, orderId, refundProductInfo.getSku(), refundProductInfo.getName(),refundProductInfo.getItem_refund_status());
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 售后服务过期提醒弹窗
     */
    private void showAfterSaleExpiredDialog() {
        // Falls back to a fixed apology when afterSaleMsg is null or empty, as judged by
        // FormatUtils.isEmptyText.
        String msg=afterSaleMsg;
        if(FormatUtils.isEmptyText(msg)){
            msg="抱歉，订单已经超过售后期限，不能为您提供售后退款服务";
        }
        new ConfirmDialog(context,msg,"我知道了",null).show();
    }
}
