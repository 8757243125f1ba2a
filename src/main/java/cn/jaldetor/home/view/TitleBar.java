/*
 * Inflates the title bar layout into this view, finds its child views once in init, and gives
 * screens setters that forward text, images, visibility and click listeners to those children.
 * Each setter touches one child, so screens mix a back button, a center title or logo, a right
 * button and the address box as they need.
 */
package cn.jaldetor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;

/**
 * 标题栏: left (back) button, center text or logo, right button, and the address ("chrome") box
 * that the home channels show instead of a title. Everything but the bar itself starts hidden;
 * screens switch on what they use.
 */
public class TitleBar extends RelativeLayout {

    /**
     * Child views found once in init from the inflated layout; the setters below only forward to
     * these references.
     */
    private View leftButton;
    private View rightButton;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView centerText;
    private ImageView centerLogo;
    private View chromeContainer;
    private ImageView deliveryLogo;
    private TextView chromeAddress;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views as children of the bar, and it
        // must come before the findViewById calls that look them up.
        inflate(context, R.layout.layout_title_bar, this);
        setBackgroundResource(R.color.title_bar_bg);
        leftButton = findViewById(R.id.ll_title_bar_left_button);
        rightButton = findViewById(R.id.ll_title_bar_right_button);
        rightIcon = (ImageView) findViewById(R.id.iv_title_bar_right_icon);
        rightText = (TextView) findViewById(R.id.tv_title_bar_right_text);
        centerText = (TextView) findViewById(R.id.tv_title_bar_center);
        centerLogo = (ImageView) findViewById(R.id.iv_title_bar_center_logo);
        chromeContainer = findViewById(R.id.ll_title_bar_chrome_container);
        deliveryLogo = (ImageView) findViewById(R.id.iv_title_bar_delivery_logo);
        chromeAddress = (TextView) findViewById(R.id.tv_title_bar_chrome_address);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; GONE frees the button's space in the bar.
     */
    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setLeftButtonOnClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * Sets only the text and leaves visibility alone, so a screen that wants a title also calls
     * setCenterVisibility.
     */
    public void setCenterTxt(String text) {
        centerText.setText(text);
    }

    public void setCenterVisibility(int visibility) {
        centerText.setVisibility(visibility);
    }

    /**
     * Shows the logo but leaves the center text as it is, so a screen showing only the logo keeps
     * the text hidden itself.
     */
    public void setCenterTextLogo(int resId) {
        centerLogo.setImageResource(resId);
        centerLogo.setVisibility(VISIBLE);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setRightButtonOnClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * Right button with an icon (0 for none) and an optional text (null or empty for none).
     */
    public void setRightButton(int iconResId, String text) {
        // An icon id of 0 hides the icon with GONE so it takes no room; setRightButton(0, "保存")
        // shows the text alone.
        if (iconResId != 0) {
            rightIcon.setImageResource(iconResId);
            rightIcon.setVisibility(VISIBLE);
        } else {
            rightIcon.setVisibility(GONE);
        }
        // The text is set even when null or empty, which clears a label left from an earlier call
        // before the view is hidden.
        rightText.setText(text);
        rightText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * The address box is shown or hidden as one unit; its address text and delivery logo follow
     * it.
     */
    public void setChromeVisibility(int visibility) {
        chromeContainer.setVisibility(visibility);
    }

    public void setChromeOnClickListener(OnClickListener listener) {
        chromeContainer.setOnClickListener(listener);
    }

    /**
     * Changes only the address text; the box stays hidden until setChromeVisibility shows it.
     */
    public void setChromeAddress(String address) {
        chromeAddress.setText(address);
    }

    /**
     * Changes only the image, not its visibility.
     */
    public void setDeliveryLogo(int resId) {
        deliveryLogo.setImageResource(resId);
    }
}
