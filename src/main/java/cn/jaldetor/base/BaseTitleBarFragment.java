/*
 * Fragment base whose view is the subclass layout from getLayoutResId wrapped in a
 * TitleBarContainer, with helpers to show, hide and title the bar.
 */
package cn.jaldetor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jaldetor.home.view.TitleBar;
import cn.jaldetor.home.widget.TitleBarContainer;
import cn.jaldetor.util.FormatUtils;

/**
 * 抽象出带标题栏的Fragment
 */
public abstract class BaseTitleBarFragment extends BaseFragment {

    private TitleBarContainer titleBarLayout;
    private TitleBar titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are unused; titleBar stays null until this has run, so the
        // helpers below need the view created first.
        return createView(getLayoutResId());
    }

    private View createView(int layoutResId) {
        titleBarLayout = new TitleBarContainer(getActivity(), layoutResId);
        titleBar = titleBarLayout.getTitleBar();
        return titleBarLayout.getContainer();
    }

    /**
     * 设置标题栏的可见性
     */
    protected void setTitleBarVisible(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        titleBar.setVisibility(visibility);
    }

    /**
     * 设置标题栏文本
     */
    protected void setTitle(String title) {
        // An empty title hides the centre text and a non-empty one shows it; the text itself is
        // written in both cases.
        if (FormatUtils.isEmptyText(title)) {
            titleBar.setCenterVisibility(View.GONE);
        } else {
            titleBar.setCenterVisibility(View.VISIBLE);
        }
        titleBar.setCenterTxt(title);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * 返回子类布局的ResId
     */
    protected abstract int getLayoutResId();
}
