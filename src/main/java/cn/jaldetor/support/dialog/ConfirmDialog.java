package cn.jaldetor.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.support.AlignTextView;

/**
 * 确认框: a message (optionally with an icon) and one or two buttons. A button runs its listener
 * (if any) and closes the dialog; a button given an empty text is not shown.
 */
public class ConfirmDialog extends Dialog {

    TextView titleText;
    AlignTextView messageText;
    boolean autoDismiss = true;

    /** One button; a null listener only closes the dialog. */
    public ConfirmDialog(Context context, String message, String button, View.OnClickListener listener) {
        this(context, message, null, button, null, listener);
    }

    public ConfirmDialog(Context context, String message, String button, View.OnClickListener listener,
                         AlignTextView.Align align) {
        this(context, message, button, listener);
        messageText.setAlign(align);
    }

    /** Two buttons, the first on the left. */
    public ConfirmDialog(Context context, String message, String leftButton, String rightButton,
                         View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context, R.style.my_dialog);
        setContentView(R.layout.dialog_confirm);
        titleText = (TextView) findViewById(R.id.tv_confirm_title);
        messageText = (AlignTextView) findViewById(R.id.tv_confirm_message);
        messageText.setText(message);
        TextView left = (TextView) findViewById(R.id.tv_confirm_left);
        TextView right = (TextView) findViewById(R.id.tv_confirm_right);
        boolean hasLeft = bindButton(left, leftButton, leftListener);
        boolean hasRight = bindButton(right, rightButton, rightListener);
        findViewById(R.id.v_confirm_button_divider).setVisibility(hasLeft && hasRight ? View.VISIBLE : View.GONE);
        if (!hasLeft && !hasRight) {
            findViewById(R.id.v_confirm_divider).setVisibility(View.GONE);
            findViewById(R.id.ll_confirm_buttons).setVisibility(View.GONE);
        }
    }

    /** An icon above the message, no buttons. */
    public ConfirmDialog(Context context, int iconRes, String message) {
        this(context, message, null, null);
        ImageView icon = (ImageView) findViewById(R.id.iv_confirm_icon);
        icon.setImageResource(iconRes);
        icon.setVisibility(View.VISIBLE);
        messageText.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private boolean bindButton(TextView button, String text, View.OnClickListener listener) {
        if (text == null || text.length() == 0) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        button.setOnClickListener(new ConfirmButtonClickListener(this, listener));
        return true;
    }

    /** Whether a button click closes the dialog (the default). */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }
}
