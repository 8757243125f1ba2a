/*
 * Supplies read-only tag views for the progress screen's issue tags, one per item. It uses the
 * same tag layout as the form but overrides its colours. Views are inflated against the activity's
 * issueTagsLayout.
 */
package cn.jaldetor.order.refund.view;

import android.view.View;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.order.refund.bean.FillOutRefundForm;
import cn.jaldetor.order.refund.widget.FlowLayout;
import cn.jaldetor.order.refund.widget.TagAdapter;

import java.util.List;

class RefundProgressTagAdapter extends TagAdapter<FillOutRefundForm.Item> {
    final RefundProgressDetailActivity activity;

    RefundProgressTagAdapter(RefundProgressDetailActivity activity, List<FillOutRefundForm.Item> items) {
        super(items);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, FillOutRefundForm.Item item) {
        // The parent is passed only for layout params; attachToRoot is false because TagFlowLayout
        // adds the view itself.
        TextView tv = (TextView) activity.getLayoutInflater().inflate(
                R.layout.item_refund_issue_tag,
                activity.issueTagsLayout, false);

        // Replaces the layout's styling with the color_e3e3e5 background and gray_97 text
        // resources. This visually separates these display-only tags from the tags on the fill-out
        // form.
        tv.setBackgroundColor(activity.getResources().getColor(R.color.color_e3e3e5));
        tv.setTextColor(activity.getResources().getColor(R.color.gray_97));
        tv.setText(item.content);
        return tv;
    }
}
