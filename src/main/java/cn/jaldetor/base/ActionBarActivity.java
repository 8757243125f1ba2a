/*
 * Extends the title-bar activity so that setting a content view also shows the back button and the
 * activity title, and routes every touch through CollectionUtils before normal dispatch.
 */
package cn.jaldetor.base;

import android.view.MotionEvent;
import android.view.View;

import cn.jaldetor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * actionbar 的基类
 *
 */
public class ActionBarActivity extends BaseFragmentActivity {
    protected List<View> touchViews = new ArrayList<>();// 触摸区域

    @Override
    public void setContentView(View view) {
        // BaseFragmentActivity.setContentView(int) assigns titleBar before calling this, so that
        // path has it ready.
        super.setContentView(view);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterTxt(getTitle().toString());
        titleBar.setCenterVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        CollectionUtils.handleTouchEvent(this, ev, touchViews);
        return super.dispatchTouchEvent(ev);
    }

}
