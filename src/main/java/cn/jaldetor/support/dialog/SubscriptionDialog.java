package cn.jaldetor.support.dialog;

import android.app.Activity;
import android.app.Dialog;

import cn.jaldetor.application.R;

/**
 * Tells that the arrival reminder for a product is set; the button closes it.
 */
public class SubscriptionDialog extends Dialog {

    public SubscriptionDialog(Activity activity) {
        super(activity, R.style.my_dialog);
        setContentView(R.layout.dialog_subscription);
        findViewById(R.id.tv_subscription_close).setOnClickListener(new SubscriptionCloseListener(this));
    }
}
