/*
 * Builds a centered, dimmed notice popup around a platform Dialog. The constructor inflates a
 * fixed layout and wires the close button. Callers then fill the popup either with styled text
 * lines through addNotices or with their own view through setContentView, and both return the
 * instance for chaining. show and dismiss act only while the owning activity is not finishing. The
 * dialog field is package-visible so NoticeCloseClickListener can dismiss it directly.
 */
package cn.jaldetor.support.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import java.util.List;

public class CenterNoticeDialog {



    /**
     * Owning activity: the dialog's context, the source of the inflater, and the state checked
     * before show or dismiss.
     */
    private Activity activity;
    Dialog dialog;
    private LayoutInflater inflater;
    private View contentView;
    /**
     * Holder that setContentView empties and refills with a caller's view.
     */
    private LinearLayout contentContainer;
    /**
     * Container to which addNotices appends one TextView per notice item, in list order.
     */
    private LinearLayout noticeBox;
    private ImageView titleImage;
    private View closeButton;


    public CenterNoticeDialog(Activity context) {
        activity = context;
        dialog = new Dialog(activity, R.style.my_dialog);
        initViews();
    }


    public void show() {
        // A finishing activity skips the show. Any exception from show is printed rather than
        // rethrown, so callers get no signal that the dialog did not appear.
        if (activity != null && (!activity.isFinishing())) {

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismiss() {
        // NoticeCloseClickListener dismisses without this check.
        if (activity != null && (!activity.isFinishing())) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Called once from the constructor, so every view field set here is non-null for the other
     * methods.
     */
    private void initViews() {
        inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.layout_pop_center_view_notice, null);
        contentContainer = (LinearLayout) contentView.findViewById(R.id.ll_dialog_content);
        noticeBox = ((LinearLayout) contentView.findViewById(R.id.notice_box_ll));
        titleImage = ((ImageView) contentView.findViewById(R.id.title_iv));
        closeButton = contentView.findViewById(R.id.v_close);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // The transparent window background lets the layout's own shape show, and dimAmount 0.5
        // darkens what lies behind the dialog by half.
        window.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        params.gravity = Gravity.CENTER;
        closeButton.setOnClickListener(new NoticeCloseClickListener(this));
    }

    /**
     * One flag governs both the back key and touches outside the window.
     */
    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * A null or empty list adds nothing. Lines already added stay, so repeated calls append.
     */
    public CenterNoticeDialog addNotices(List<NoticeItem> list) {
        if (list != null && list.size() > 0) {
            for (NoticeItem item : list) {
                AppLogger.logInfo("CenterNoticeDialog", "add notice:" + item.text);
                TextView tv = new TextView(activity);
                tv.setTextColor(item.textColor);
                tv.setGravity(item.gravity);
                tv.setText(item.text);
                tv.setTextSize(item.textSize);
                tv.getPaint().setFakeBoldText(item.bold);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The item's topMargin
                // is given in dp and converted to pixels with ScreenUtils.dpToPx.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, ScreenUtils.dpToPx(item.topMargin), 0, 0);
                tv.setLayoutParams(params);
                noticeBox.addView(tv);
            }
        }
        return this;
    }

    /**
     * Style for one notice line. textSize goes to TextView.setTextSize, so it is read as scaled
     * pixels, and gravity goes to setGravity.
     */
    public static class NoticeItem {

        String text;
        int textSize;
        int textColor;
        int topMargin;
        boolean bold = false;
        int gravity;

        public NoticeItem(String text, int textSize, int textColor, int topMargin,
                          boolean bold, int gravity) {
            this.text = text;
            this.textSize = textSize;
            this.textColor = textColor;
            this.topMargin = topMargin;
            this.bold = bold;
            this.gravity = gravity;
        }


    }

    /**
     * Shows the close icon and keeps the container background.
     */
    public CenterNoticeDialog setContentView(View view) {
        return setContentView(view, true);
    }

    public CenterNoticeDialog setContentView(View view, boolean hasCloseIcon) {
        return setContentView(view, hasCloseIcon, false);
    }

    /**
     * Replaces any previous content. Passing isTransparent false leaves the background as it is,
     * so a transparent background set by an earlier call stays.
     */
    public CenterNoticeDialog setContentView(View view, boolean hasCloseIcon, boolean isTransparent) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        if (hasCloseIcon) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        if (isTransparent) {
            contentContainer.setBackgroundColor(Color.TRANSPARENT);
        }

        return this;
    }

    public Dialog getDialog() {
        return this.dialog;
    }

}
