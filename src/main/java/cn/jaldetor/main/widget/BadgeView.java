/*
 * Draws a count as white, centred text on a rounded GradientDrawable whose colour can be changed
 * later; show and hide switch the label between visible and gone.
 */
package cn.jaldetor.main.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.jaldetor.application.R;

/**
 * 角标: a small round count label shown over an icon.
 */
public class BadgeView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        // A radius of 100 px rounds any badge less than 200 px tall into a full circle or pill.
        background.setCornerRadius(100);
        setBadgeBackgroundColor(getResources().getColor(R.color.badge_bg));
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        setBackgroundDrawable(background);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE also frees the badge's layout space.
        setVisibility(GONE);
    }
}
