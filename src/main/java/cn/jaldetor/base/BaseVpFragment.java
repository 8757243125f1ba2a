/*
 * Reports page start and end only while the fragment is both resumed and marked visible. It
 * combines the lifecycle calls with setUserVisibleHint so that pager pages resumed off screen are
 * not counted.
 */
package cn.jaldetor.base;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import cn.jaldetor.manager.ThirdAnalysisManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 处理了仅在显示时统计的一些基础类
 *
 */
@NBSInstrumented
public class BaseVpFragment extends Fragment {

    protected String tag;

    public BaseVpFragment() {
        tag = this.getClass().getSimpleName();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            trackVisibility(true, false);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            trackVisibility(false, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a resumed fragment reports here; otherwise onResume reports later. Example: a page
        // resumed with the hint false reports start when swiped in and end when swiped away, and a
        // later pause reports nothing because the hint is false.
        if (isResumed()) {
            trackVisibility(isVisibleToUser, true);
        }
    }

    /**
     * @param visible 可见性
     *                双参。使用头还是使用尾
     */
    public void trackVisibility(boolean visible, boolean isHead) {

        if (visible) {
            if(tag != null) {
                ThirdAnalysisManager.startPage(getActivity(), tag);
            }
        } else {
            if(tag != null) {
                ThirdAnalysisManager.endPage(getActivity(), tag);
            }
        }
    }
}
