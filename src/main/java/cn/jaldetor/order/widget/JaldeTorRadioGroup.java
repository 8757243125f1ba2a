package cn.jaldetor.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The app's radio group (the refund ratio choice).
 */
public class JaldeTorRadioGroup extends RadioGroup {

    public JaldeTorRadioGroup(Context context) {
        super(context);
    }

    public JaldeTorRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
