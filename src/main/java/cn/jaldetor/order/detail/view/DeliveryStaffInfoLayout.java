/*
 * Shows a delivery person's name and phone number in two text views that are looked up after
 * inflation. The phone line is built as a span string: the label prefix is tinted grey, and the
 * number carries a click span bound to the OnTelephoneClickListener, so a host such as
 * OrderDetailActivity receives the tap. Set the listener before calling setDeliveryStaffPhoneNo,
 * because the span captures the listener value at that call.
 */
package cn.jaldetor.order.detail.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.util.FormatUtils;

/**
 * 配送员信息布局
 */
public class DeliveryStaffInfoLayout extends LinearLayout {

    private OnTelephoneClickListener telephoneClickListener;

    private TextView staffNameView;

    private TextView staffPhoneView;


    public DeliveryStaffInfoLayout(Context context) {
        this(context, null);
    }

    public DeliveryStaffInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryStaffInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up here, once the XML children exist, so calling either setter
        // before inflation finishes throws on a null view.
        initViews();
    }

    private void initViews() {
        staffNameView = (TextView) findViewById(R.id.tv_delivery_staff_name);
        staffPhoneView = (TextView) findViewById(R.id.tv_delivery_staff_phone_no);
    }

    public void setOnTelephoneClickListener(OnTelephoneClickListener telephoneClickListener) {
        this.telephoneClickListener = telephoneClickListener;
    }

    public void setDeliveryStaffName(String name) {
        String prefix = getResources().getString(R.string.delivery_staff_name);
        // The string resource is a format pattern, so name fills its placeholder instead of being
        // appended to it.
        staffNameView.setText(String.format(prefix, name));
    }

    public void setDeliveryStaffPhoneNo(String phoneNo) {
        String prefix = getResources().getString(R.string.delivery_staff_phone_no);
        if (!FormatUtils.isEmptyText(phoneNo)) {
            String phoneStateText = prefix + phoneNo;
            SpannableString phoneText = new SpannableString(phoneStateText);
            // Example: with a four-character prefix and an 11-digit number, the grey span covers
            // indices 0 to 4 and the click span covers 4 to 15.
            phoneText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_4b)), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            phoneText.setSpan(new PhoneClickSpan(getContext(), telephoneClickListener), prefix.length(), phoneStateText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            staffPhoneView.setText(phoneText);
            // Touches on the text reach the click span only through this movement method.
            staffPhoneView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // With no number, only the bare label is shown, with no click span and no grey tint.
            staffPhoneView.setText(prefix);
        }
    }


    public interface OnTelephoneClickListener {
        void onTelephoneClick(View view);
    }

}
