/*
 * Builds a centred dialog whose rows are inflated from a list of strings; the setters return the
 * dialog so calls chain. Each row and the cancel event get helper listeners constructed with this
 * dialog, whose package-private menuClickListener field keeps the caller's listener.
 */
package cn.jaldetor.support.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.jaldetor.application.R;

/**
 * Centred list of choices under a title image; a choice is reported by its text. Closing the
 * dialog without a choice (back key, outside touch) reports onCancel.
 */
public class CenterMenuDialog extends Dialog {

    public interface OnMenuClickListener {
        void onMenuClick(String action);

        void onCancel();
    }

    OnMenuClickListener menuClickListener;
    private final LinearLayout itemsBox;
    private final ImageView titleImage;

    public CenterMenuDialog(Activity activity) {
        super(activity, R.style.my_dialog);
        setContentView(R.layout.dialog_center_menu);
        itemsBox = (LinearLayout) findViewById(R.id.ll_center_menu_items);
        titleImage = (ImageView) findViewById(R.id.iv_center_menu_title);
        // Outside touches cancel the dialog, which goes to the cancel listener installed next.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new MenuCancelListener(this));
    }

    public CenterMenuDialog setMenuItems(List<String> items) {
        // Clearing first makes a second call replace the rows instead of appending; the list must
        // not be null, or the loop throws.
        itemsBox.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String item : items) {
            TextView view = (TextView) inflater.inflate(R.layout.item_dialog_menu, itemsBox, false);
            view.setText(item);
            // Each row gets its own listener instance bound to this dialog.
            view.setOnClickListener(new CenterMenuClickListener(this));
            itemsBox.addView(view);
        }
        return this;
    }

    public CenterMenuDialog setTitleImage(int resId) {
        titleImage.setImageResource(resId);
        // The title image is made visible only here.
        titleImage.setVisibility(ImageView.VISIBLE);
        return this;
    }

    public CenterMenuDialog setOnMenuItemClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
        return this;
    }
}
