package cn.jaldetor.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;

/**
 * Notice with an optional icon, a title and a body ({title, body}), a confirm button and an
 * optional cancel button. Either button closes the dialog; confirm then runs its listener.
 */
public class GrouponDialog extends Dialog {

    private final ImageView icon;
    private final TextView cancelButton;
    private final TextView confirmButton;
    View.OnClickListener confirmListener;

    public GrouponDialog(Context context, String[] lines) {
        super(context, R.style.my_dialog);
        setContentView(R.layout.dialog_groupon);
        icon = (ImageView) findViewById(R.id.iv_groupon_dialog_icon);
        ((TextView) findViewById(R.id.tv_groupon_dialog_title)).setText(lines.length > 0 ? lines[0] : null);
        ((TextView) findViewById(R.id.tv_groupon_dialog_content)).setText(lines.length > 1 ? lines[1] : null);
        cancelButton = (TextView) findViewById(R.id.tv_groupon_dialog_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_groupon_dialog_confirm);
        cancelButton.setOnClickListener(new GrouponDialogClickListener(this, false));
        confirmButton.setOnClickListener(new GrouponDialogClickListener(this, true));
    }

    public void setIconResource(int resId) {
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
    }

    /** A null or empty cancel text leaves only the confirm button. */
    public void setButtonTexts(String cancelText, String confirmText) {
        if (cancelText == null || cancelText.length() == 0) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        }
        confirmButton.setText(confirmText);
    }

    public GrouponDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }
}
