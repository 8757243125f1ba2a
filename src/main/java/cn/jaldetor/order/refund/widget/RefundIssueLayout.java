/*
 * Compound view that, on the refund form, lists issue types and refund ratios as radio choices,
 * and on the progress screen shows the chosen type and ratio as text, with the refund amount in
 * both. setIssueTypes builds one radio button per type, using the list index as its id, and
 * reports selections to the registered listener. showIssueTexts must run before setRefundIssueType
 * or setRefundIssueRadio. setIssueTypes must run before getIssueType.
 */
package cn.jaldetor.order.refund.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.order.widget.JaldeTorRadioGroup;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.ScreenUtils;

import java.util.List;

public class RefundIssueLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private PriceTextView priceText;
    private RadioGroup issueTypeGroup;
    private JaldeTorRadioGroup ratioGroup;
    /**
     * Maps each radio button's id, which is its list index, back to the type text.
     */
    private SparseArray<String> issueTypes;

    private RefundIssueListener listener;

    private TextView issueTypeText;
    private TextView issueRatioText;

    public RefundIssueLayout(Context context) {
        this(context, null);
    }

    public RefundIssueLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundIssueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refund_issue, this, true);
        priceText = (PriceTextView) findViewById(R.id.ptv_refund_real_price);
        // Starts the price display at 0 until setRefundPayments supplies the amount.
        priceText.setPriceWithRMB(0);
    }

    public void setIssueTypes(List<String> typeList) {
        issueTypeGroup = (RadioGroup) findViewById(R.id.rg_refund_issue_types);
        issueTypeGroup.setOnCheckedChangeListener(this);
        issueTypeGroup.setVisibility(VISIBLE);
        // The map is rebuilt on each call, but the radio buttons are appended to the group without
        // removing earlier ones.
        issueTypes = new SparseArray<>();
        if (!CollectionUtils.isEmpty(typeList)) {
            int index = 0;
            for (String type : typeList) {
                RadioButton radio = (RadioButton) inflate(getContext(), R.layout.refund_issue_radio, null);
                // Using the index as the view id lets onCheckedChanged and getIssueType look the
                // type up by checked id; for types A and B, ids are 0 and 1.
                radio.setId(index);
                issueTypes.put(index, type);
                radio.setText(type);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = ScreenUtils.dpToPx(10);
                radio.setLayoutParams(layoutParams);
                issueTypeGroup.addView(radio);
                index++;
            }
        }
        ratioGroup = (JaldeTorRadioGroup) findViewById(R.id.rg_refund_issue_ratios);
        // This view listens to both groups; onCheckedChanged tells them apart by group id.
        ratioGroup.setOnCheckedChangeListener(this);
        ratioGroup.setVisibility(VISIBLE);
    }

    public void showIssueTexts() {
        issueTypeText = (TextView) findViewById(R.id.tv_refund_issue_type);
        issueRatioText = (TextView) findViewById(R.id.tv_refund_issue_ratio);
        issueRatioText.setVisibility(VISIBLE);
        issueTypeText.setVisibility(VISIBLE);
    }

    public void setRefundPayments(int payments) {
        priceText.setPriceWithRMB(payments);
    }

    public void setRefundIssueSelectedListener(RefundIssueListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.rg_refund_issue_types:
                // Selections are forwarded to the listener, so setRefundIssueSelectedListener must
                // be called before the user can check a button.
                listener.onTypeSelected(issueTypes.get(checkedId));
                break;
            case R.id.rg_refund_issue_ratios:
                listener.onRatioSelected(ratioFromId(checkedId));
                break;
        }

    }

    public String getRefundRadio() {
        // When no ratio is checked the group reports -1, which matches no ratio button, so this
        // returns null.
        return ratioFromId(ratioGroup.getCheckedRadioButtonId());
    }

    /**
     * Maps the three ratio button ids to "little", "half" and "all". Any other id gives null.
     */
    private String ratioFromId(int id) {
        String ratio = null;
        if (id == R.id.rb_refund_issue_little) {
            ratio = "little";
        } else if (id == R.id.rb_refund_issue_half) {
            ratio = "half";
        } else if (id == R.id.rb_refund_issue_all) {
            ratio = "all";
        }
        return ratio;
    }

    public String getIssueType() {
        // With no type checked, the id is -1, which is not a key in the map, so this returns null.
        return issueTypes.get(issueTypeGroup.getCheckedRadioButtonId());
    }

    public void setRefundIssueType(String type) {
        // Writes to the text view assigned in showIssueTexts.
        issueTypeText.setText(type);
    }

    public void setRefundIssueRadio(String ratio) {
        issueRatioText.setText(ratio);
    }


    public interface RefundIssueListener {

        void onTypeSelected(String type);

        void onRatioSelected(String ratio);
    }


}
