package cn.jaldetor.home.view;

import android.view.View;

import cn.jaldetor.main.widget.BadgeView;

/**
 * A screen that shows the cart icon and its count badge (the fly-to-cart target).
 */
public interface CartBadgeHost {

    View getCartView();

    BadgeView getCartBadge();
}
