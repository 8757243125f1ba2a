/*
 * Wraps a Dialog the user can't cancel, showing a tip, a progress bar and a percent label. The
 * constructor builds it at 0%. Callers then set the tip, call showDialog, feed updateProgress and
 * finally call dismissDialog.
 */
package cn.jaldetor.support.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jaldetor.application.R;

/**
 * Upload progress (0..100) with a tip; it can't be cancelled by the user.
 */
public class ProcessDialog {

    private final Activity activity;
    private final Dialog dialog;
    private final TextView tipText;
    private final TextView percentText;
    private final ProgressBar progressBar;

    public ProcessDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.my_dialog);
        dialog.setContentView(R.layout.dialog_process);
        dialog.setCancelable(false);
        tipText = (TextView) dialog.findViewById(R.id.tv_process_tip);
        percentText = (TextView) dialog.findViewById(R.id.tv_process_percent);
        progressBar = (ProgressBar) dialog.findViewById(R.id.pb_process);
        // Starts at 0, so the label reads "0%" before any update arrives.
        updateProgress(0);
    }

    public void setTip(String tip) {
        tipText.setText(tip);
    }

    public void showDialog() {
        // Skips showing once the activity is finishing, since the dialog's window would belong to
        // an activity that is going away.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // For example, 45 gives "45%". The value is printed as given, without clamping.
        percentText.setText(progress + "%");
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
