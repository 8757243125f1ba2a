/*
 * Shows a six-digit pay password as a row of masked cells over an invisible numeric input. The
 * input is added first and the cell row on top of it. Each edit reaches afterTextChanged, which
 * copies one character into each cell and tells the listener. Tapping the view focuses the input,
 * and the delete key removes the last character through the same edit path.
 */
package cn.jaldetor.payment.pwd.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;

/**
 * A six-digit pay password in a row of cells, each digit shown masked. A hidden input field under
 * the cells takes the keys; its delete key removes the last digit.
 */
public class GridPassWordView extends FrameLayout implements TextWatcher, PassWordInputEditText.OnDeleteKeyClickListener {

    /**
     * Sets both the input's length filter and the number of cells; isFull and onPasswordCompleted
     * compare against it too, so all of them change together.
     */
    private static final int LENGTH = 6;

    public interface OnPasswordChangedListener {
        void onPasswordChanged(String psw);

        void onPasswordCompleted(String psw);
    }

    private final PassWordInputEditText input;
    private final TextView[] cells = new TextView[LENGTH];
    private OnPasswordChangedListener listener;

    public GridPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new PassWordInputEditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The cap means afterTextChanged never sees more than six characters, so the loop there
        // reads only indexes that exist.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Transparent text and background with no cursor leave only the cells showing the
        // password.
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.addTextChangedListener(this);
        input.setOnDeleteKeyClickListener(this);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout row = new LinearLayout(context);
        row.setBackgroundResource(R.drawable.shape_corners_4_97);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(20);
            cell.setBackgroundColor(Color.WHITE);
            cell.setTransformationMethod(new MaskPasswordTransformation("●"));
            // Width 0 with weight 1 splits the row equally into six cells. The 1-pixel margins let
            // the row's background show between the white cells as borders.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(1, 1, 1, 1);
            row.addView(cell, params);
            cells[i] = cell;
        }
        // Taps on the cells reach the input below them.
        row.setClickable(false);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Moves focus to the hidden input when the view is clicked.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                input.requestFocus();
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public boolean isFull() {
        return getPassWord().length() == LENGTH;
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    @Override
    public void onDeleteKey() {
        Editable text = input.getText();
        // Does nothing when the text is empty; otherwise the delete triggers afterTextChanged,
        // which clears that cell.
        if (text.length() > 0) {
            text.delete(text.length() - 1, text.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String psw = s.toString();
        // Writes all six cells each time, blanking those past the end. For "123", cells 0 to 2 get
        // one digit each and cells 3 to 5 are cleared.
        for (int i = 0; i < LENGTH; i++) {
            cells[i].setText(i < psw.length() ? String.valueOf(psw.charAt(i)) : "");
        }
        if (listener != null) {
            listener.onPasswordChanged(psw);
            // Fires after onPasswordChanged whenever the text is exactly six characters long.
            if (psw.length() == LENGTH) {
                listener.onPasswordCompleted(psw);
            }
        }
    }
}
