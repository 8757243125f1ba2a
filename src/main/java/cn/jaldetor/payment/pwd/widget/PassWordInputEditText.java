/*
 * An EditText that wraps the input method's connection so that a delete from the soft keyboard
 * goes to a registered listener instead of editing the text. A backward delete of one character
 * becomes a delete key down and up pair, and both pass through sendKeyEvent. With a listener set,
 * only the key down reaches it. Without a listener, every event goes to the wrapped connection
 * unchanged.
 */
package cn.jaldetor.payment.pwd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 支付密码输入框
 */
public class PassWordInputEditText extends EditText {
    private OnDeleteKeyClickListener deleteKeyListener;

    public PassWordInputEditText(Context context) {
        super(context);
    }

    public PassWordInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassWordInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDeleteKeyClickListener(OnDeleteKeyClickListener listener) {
        deleteKeyListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is made mutable and placed around the connection that EditText would
        // normally return, so every method it does not override behaves as before.
        return new DeleteAwareInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    class DeleteAwareInputConnection extends InputConnectionWrapper {

        public DeleteAwareInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        /**
         * 软键盘删除键按下时交给删除监听处理，否则按默认方式发送按键事件
         *
         * @param event 按键事件
         * @return 事件是否已处理
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            boolean handled;
            // Only ACTION_DOWN is taken, so the listener runs once per press, and the matching
            // ACTION_UP is forwarded to the wrapped connection.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && deleteKeyListener != null) {
                deleteKeyListener.onDeleteKey();
                handled = true;
            } else {
                handled = super.sendKeyEvent(event);
            }
            return handled;
        }

        /**
         * 删除光标前一个字符时转为删除键的按下和抬起事件
         *
         * @param beforeLength 光标前要删除的字符数
         * @param afterLength 光标后要删除的字符数
         * @return 是否删除成功
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean handled;
            // Only the exact case of one character before the cursor and none after is turned into
            // key events; longer or forward deletes keep the default behaviour.
            if (beforeLength == 1 && afterLength == 0) {
                // Because of &&, the up event is sent only if the down event returned true; with a
                // listener set, the down returns true, so the up is always sent as well.
                handled = sendKeyEvent(
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                ) && sendKeyEvent(
                        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                );
            } else {
                handled = super.deleteSurroundingText(beforeLength, afterLength);
            }
            return handled;
        }
    }

    /**
     * Receives the soft keyboard's delete presses in place of the text being edited.
     */
    public interface OnDeleteKeyClickListener {
        void onDeleteKey();
    }

}
