/*
 * Builds the locating dialog from its layout. Outside taps leave it open, but back still cancels
 * it because cancelable stays at its default.
 */
package cn.jaldetor.support.dialog;

import android.app.Activity;
import android.app.Dialog;

import cn.jaldetor.application.R;

/**
 * "正在定位..." while the location is looked up.
 */
public class PositioningDialog extends Dialog {

    public PositioningDialog(Activity activity) {
        super(activity, R.style.my_dialog);
        setContentView(R.layout.dialog_positioning);
        setCanceledOnTouchOutside(false);
    }
}
