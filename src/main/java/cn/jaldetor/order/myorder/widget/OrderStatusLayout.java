/*
 * Shows an order's progress as four steps (committed, paid, delivered, signed for), each a
 * TextView with an icon above its text. Every constructor leads to inflating the step layout into
 * this frame and caching the four views, so setStatus works any time after construction. setStatus
 * maps the status string, matched case-insensitively, to an icon and selected state for each step
 * and rewrites the labels of the paid and signed-for steps. The committed and delivered labels
 * keep the layout's text.
 */
package cn.jaldetor.order.myorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;

/**
 * 自定义订单状态栏
 */
public class OrderStatusLayout extends FrameLayout {
    private TextView statusCommitted;
    private TextView statusPaid;
    private TextView statusDelivered;
    private TextView statusSignFor;

    public OrderStatusLayout(Context context) {
        this(context, null);
    }

    public OrderStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with attachToRoot true adds the views as children of this frame, which is why
     * findViewById on this layout finds them.
     */
    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.include_order_status, this, true);
        statusCommitted = (TextView) findViewById(R.id.tv_order_status_committed);
        statusPaid = (TextView) findViewById(R.id.tv_order_status_paid);
        statusDelivered = (TextView) findViewById(R.id.tv_order_status_delivered);
        statusSignFor = (TextView) findViewById(R.id.tv_order_status_sign_for);
    }

    /**
     * group_order only changes the paid-step label, and only for PAID, SHIPPED, FINISHED and
     * DECLINED.
     */
    public void setStatus(String status, boolean group_order) {
        updateStatus(status, group_order);
    }

    /**
     * Each branch sets all four icons and both variable labels, so a new status fully replaces the
     * previous display. A null or unrecognised status falls through to the last branch, because
     * equalsIgnoreCase called on a literal returns false for null.
     */
    private void updateStatus(String status, boolean group_order) {

        if ("PENDING".equalsIgnoreCase(status)) {
            setStepIcon(statusCommitted, R.drawable.ic_order_committed, true);
            setStepIcon(statusPaid, R.drawable.ic_order_paid, true);
            setStepIcon(statusDelivered, R.drawable.ic_order_no_delivered, false);
            setStepIcon(statusSignFor, R.drawable.ic_order_no_sign_for, false);

            statusPaid.setText("未支付");
            statusSignFor.setText("已签收");

        } else if ("PAID".equalsIgnoreCase(status)) {
            setStepIcon(statusCommitted, R.drawable.ic_order_committed, true);
            setStepIcon(statusPaid, R.drawable.ic_order_paid, true);
            setStepIcon(statusDelivered, R.drawable.ic_order_no_delivered, false);
            setStepIcon(statusSignFor, R.drawable.ic_order_no_sign_for, false);

            statusPaid.setText(group_order ? "拼团中" : "已支付");
            statusSignFor.setText("已签收");

        } else if ("SHIPPED".equalsIgnoreCase(status)) {
            setStepIcon(statusCommitted, R.drawable.ic_order_committed, true);
            setStepIcon(statusPaid, R.drawable.ic_order_paid, true);
            setStepIcon(statusDelivered, R.drawable.ic_order_delivered, true);
            setStepIcon(statusSignFor, R.drawable.ic_order_no_sign_for, false);

            statusPaid.setText(group_order ? "已成团" : "已支付");
            statusSignFor.setText("已签收");

        } else if ("CANCELED".equalsIgnoreCase(status) || "PAID_CANCELED".equalsIgnoreCase(status)) {
            // CANCELED and PAID_CANCELED share one all-unselected state, with a distinct icon on
            // the paid step.
            setStepIcon(statusCommitted, R.drawable.ic_order_uncommitted, false);
            setStepIcon(statusPaid, R.drawable.ic_order_no_cancel, false);
            setStepIcon(statusDelivered, R.drawable.ic_order_no_delivered, false);
            setStepIcon(statusSignFor, R.drawable.ic_order_no_sign_for, false);

            statusPaid.setText("已取消");
            statusSignFor.setText("已签收");
        } else if ("FINISHED".equalsIgnoreCase(status)) {
            setStepIcon(statusCommitted, R.drawable.ic_order_committed, true);
            setStepIcon(statusPaid, R.drawable.ic_order_paid, true);
            setStepIcon(statusDelivered, R.drawable.ic_order_delivered, true);
            setStepIcon(statusSignFor, R.drawable.ic_order_has_sign_for, true);

            statusPaid.setText(group_order ? "已成团" : "已支付");
            statusSignFor.setText("已签收");
        } else if ("DECLINED".equalsIgnoreCase(status)) {
            setStepIcon(statusCommitted, R.drawable.ic_order_committed, true);
            setStepIcon(statusPaid, R.drawable.ic_order_paid, true);
            setStepIcon(statusDelivered, R.drawable.ic_order_delivered, true);
            setStepIcon(statusSignFor, R.drawable.ic_order_has_sign_for, true);

            statusPaid.setText(group_order ? "已成团" : "已支付");
            statusSignFor.setText("已拒收");
        } else {
            // Every step is unselected, and the paid step gets a different icon from the cancelled
            // branch.
            setStepIcon(statusCommitted, R.drawable.ic_order_uncommitted, false);
            setStepIcon(statusPaid, R.drawable.ic_order_non_payment, false);
            setStepIcon(statusDelivered, R.drawable.ic_order_no_delivered, false);
            setStepIcon(statusSignFor, R.drawable.ic_order_no_sign_for, false);

            statusPaid.setText("未支付");
            statusSignFor.setText("已签收");

        }
    }

    /**
     * Replaces the top compound drawable, clearing the other three sides, and stores the step's
     * selected state on the view.
     */
    private void setStepIcon(TextView textView, int drawResId, boolean select) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(drawResId), null, null);
        textView.setSelected(select);
    }
}
