/*
 * Dialog key listener that returns true for every key, so BaseFragment's loading dialog ignores
 * the back key despite being cancelable.
 */
package cn.jaldetor.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FragmentKeyBlocker implements DialogInterface.OnKeyListener {
    final BaseFragment fragment;

    FragmentKeyBlocker(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
