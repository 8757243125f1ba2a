/*
 * Maps an Align value onto TextView gravity through setAlign.
 */
package cn.jaldetor.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text view whose lines are laid out left-aligned or centred.
 */
public class AlignTextView extends TextView {

    public enum Align {
        ALIGN_LEFT, ALIGN_CENTER
    }

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlign(Align align) {
        // ALIGN_LEFT pins lines left and centres them vertically; any other value, null included,
        // centres both ways.
        setGravity(align == Align.ALIGN_LEFT ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
    }
}
