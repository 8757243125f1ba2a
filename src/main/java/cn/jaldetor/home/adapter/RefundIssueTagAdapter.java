/*
 * Turns refund-issue items into tags for a flow layout, each tag a newly inflated text view
 * showing the item's content. An item counts as selected when its position is in the base
 * adapter's selected-position set.
 */
package cn.jaldetor.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.order.refund.bean.FillOutRefundForm;
import cn.jaldetor.order.refund.widget.FlowLayout;
import cn.jaldetor.order.refund.widget.TagAdapter;

import java.util.List;

public class RefundIssueTagAdapter extends TagAdapter<FillOutRefundForm.Item> {

    private LayoutInflater inflater;

    public RefundIssueTagAdapter(List<FillOutRefundForm.Item> data) {
        super(data);
    }

    @Override
    public View getView(FlowLayout parent, int position, FillOutRefundForm.Item item) {
        // The inflater is made lazily from the first parent's context and reused for every later
        // tag.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // With attachToRoot false, inflate returns the tag view itself rather than the parent, so
        // the cast to TextView applies to the new view.
        TextView tag = (TextView) inflater.inflate(R.layout.item_refund_issue_tag, parent, false);
        tag.setText(item.content);
        return tag;
    }

    @Override
    public boolean isSelected(int position, FillOutRefundForm.Item item) {
        // The Integer box compares by value, so a position such as 3 matches a stored 3.
        return getSelectedPositions().contains(new Integer(position));
    }

}
