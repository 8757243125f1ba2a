/*
 * Inflates a search row, an edit text plus a clear button, into this layout, and registers itself
 * as the text watcher and as the button's click handler. After each edit the clear button is shown
 * only when the text is non-empty, and the full text goes to the optional listener. When
 * first-touch interception is on, the next touch event is taken from the children, and if a
 * first-click listener is set the soft keyboard is hidden and that listener is called.
 */
package cn.jaldetor.mine.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jaldetor.utils.InputMethodUtils;
import cn.jaldetor.application.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 搜索框
 *
 */
public class InputLayout extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private EditText searchInput;
    private View clearButton;
    /**
     * One-shot flag: the first intercepted event clears it, so the setter must be called again to
     * take another touch.
     */
    private boolean interceptFirstTouch;
    private View.OnClickListener firstClickListener;
    private OnSearchTextChangedListener textListener;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing true attaches the inflated views as children of this layout. The two lookups
        // below then need those ids, or registering the listeners throws a NullPointerException.
        inflater.inflate(R.layout.layout_input, this, true);
        searchInput = (EditText) findViewById(R.id.et_search_input);
        clearButton = findViewById(R.id.btn_search_clear_input);

        searchInput.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
    }

    public void setInterceptFirstTouch(boolean interceptFirstTouch) {
        this.interceptFirstTouch = interceptFirstTouch;
    }

    public void setOnFirstClickListener(View.OnClickListener firstClickListener) {
        this.firstClickListener = firstClickListener;
    }

    public void setAfterTextChangedListener(OnSearchTextChangedListener listener) {
        this.textListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String searchText = searchInput.getText().toString();
        // Typing "a" shows the button; emptying the field to "" sets it to GONE, so it takes no
        // space.
        clearButton.setVisibility(TextUtils.isEmpty(searchText) ? View.GONE : View.VISIBLE);
        if (textListener != null) {
            textListener.onSearchTextChanged(searchText);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!interceptFirstTouch) {
            return super.onInterceptTouchEvent(ev);
        }
        // Cleared first, so only one event is taken even with no listener set. Returning true
        // keeps this touch from reaching the edit text.
        interceptFirstTouch = false;
        if (firstClickListener != null) {
            InputMethodUtils.hideSoftInput(searchInput);
            firstClickListener.onClick(this);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_search_clear_input:
                // Setting empty text fires afterTextChanged, which hides the button and passes ""
                // to the listener.
                searchInput.setText("");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface OnSearchTextChangedListener {

        void onSearchTextChanged(String text);

    }

}
