/*
 * Supplies the tag views for FillOutRefundFormActivity's issue tags, one per form item. Each view
 * shows the item's content text. It reuses the base adapter's item handling.
 */
package cn.jaldetor.order.refund.view;

import android.view.View;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.order.refund.bean.FillOutRefundForm;
import cn.jaldetor.order.refund.widget.FlowLayout;

import java.util.List;

class RefundIssueTagAdapter extends cn.jaldetor.home.adapter.RefundIssueTagAdapter {
    final FillOutRefundFormActivity activity;

    RefundIssueTagAdapter(FillOutRefundFormActivity activity, List<FillOutRefundForm.Item> items) {
        super(items);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, FillOutRefundForm.Item item) {
        // Inflating with the activity's tagLayout as parent but attachToRoot false gives the view
        // that parent's layout params without adding it; the flow layout adds it itself.
        TextView tv = (TextView) activity.getLayoutInflater().inflate(R.layout.item_refund_issue_tag,
                activity.tagLayout, false);
        tv.setText(item.content);
        return tv;
    }

}
