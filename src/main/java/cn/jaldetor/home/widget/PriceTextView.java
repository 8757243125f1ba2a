/*
 * Formats an amount in fen through FormatUtils.formatYuanRounded and shows it as the text, either
 * bare or after the ¥ sign.
 */
package cn.jaldetor.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.jaldetor.util.FormatUtils;

/**
 * Shows a price given in fen as yuan, trailing zeros dropped (1590 shows "15.9").
 */
public class PriceTextView extends TextView {

    private static final String RMB = "¥";

    public PriceTextView(Context context) {
        super(context);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrice(int fen) {
        setText(FormatUtils.formatYuanRounded(fen));
    }

    /**
     * Same text with the sign in front: 1590 shows "¥15.9".
     */
    public void setPriceWithRMB(int fen) {
        setText(RMB + FormatUtils.formatYuanRounded(fen));
    }
}
