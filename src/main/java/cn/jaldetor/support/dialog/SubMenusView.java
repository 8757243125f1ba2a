/*
 * Full-width menu dialog anchored to the bottom, whose rows come from SubMenuItemInfo titles.
 * setMenus inflates one TextView per item. The cancel row and every item row get a
 * SubMenuClickListener bound to this dialog, which has access to subMenuListener. Touching outside
 * the menu closes it.
 */
package cn.jaldetor.support.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.jaldetor.application.R;

/**
 * Menu sliding up from the bottom with a "取消" row; a row is reported by its text.
 */
public class SubMenusView extends Dialog {

    public interface OnMenuClickListener {
        void onMenuItemClick(String label);

        void onMenuClose();
    }

    public static class SubMenuItemInfo {
        public String title;
    }

    /**
     * Package-private for the click listeners made here. It stays null until
     * setOnMenuClickListener is called.
     */
    OnMenuClickListener subMenuListener;
    private final LinearLayout itemsBox;

    public SubMenusView(Activity activity) {
        super(activity, R.style.style_dialog_transparent_bg);
        setContentView(R.layout.dialog_sub_menus);
        Window window = getWindow();
        // Bottom gravity and MATCH_PARENT width lay the menu along the screen's bottom edge, as
        // wide as the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemsBox = (LinearLayout) findViewById(R.id.ll_sub_menus_items);
        findViewById(R.id.tv_sub_menus_cancel).setOnClickListener(new SubMenuClickListener(this));
        setCanceledOnTouchOutside(true);
    }

    public SubMenusView setOnMenuClickListener(OnMenuClickListener listener) {
        subMenuListener = listener;
        return this;
    }

    public SubMenusView setMenus(List<SubMenuItemInfo> menus) {
        // Clears earlier rows, so each call replaces the menu instead of appending to it.
        itemsBox.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (SubMenuItemInfo info : menus) {
            // Inflated against itemsBox for its layout params but not attached, so the addView
            // below adds it exactly once.
            TextView view = (TextView) inflater.inflate(R.layout.item_dialog_menu, itemsBox, false);
            view.setText(info.title);
            view.setOnClickListener(new SubMenuClickListener(this));
            itemsBox.addView(view);
        }
        return this;
    }
}
