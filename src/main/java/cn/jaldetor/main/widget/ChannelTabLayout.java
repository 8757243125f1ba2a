/*
 * Lays out one tab view for each page of a ViewPager's adapter. The first row holds itemCounts
 * tabs, and any further tabs go into a second row below a 1dp divider. Page changes on the pager
 * update which tab is selected. A tap on a tab notifies OnTabClickListener and moves the pager.
 * setItemCounts and setTabProvider take effect only if called before setViewPager, because that
 * call builds the rows once.
 */
package cn.jaldetor.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jaldetor.application.R;
import cn.jaldetor.home.widget.ItemViewCreator;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ChannelTabLayout extends LinearLayout {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * 一行的数量
     */
    private int itemCounts = 5;
    /**
     * 自定义View
     */
    private ItemViewCreator tabProvider;
    private ViewPager viewPager;
    private LinearLayout oneRow;
    private LinearLayout twoRow;
    private ViewPager.OnPageChangeListener listener;
    private OnTabClickListener onTabClickListener;
    /**
     * 实现tab的点击事件
     */
    private TabClickListener tabClickListener;
    /**
     * A single fixed instance, so it can be removed from the previous pager when a new one is set.
     */
    private final PageChangeListener pageChangeListener = new PageChangeListener();

    public ChannelTabLayout(Context context) {
        this(context, null);
    }

    public ChannelTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tabClickListener = new TabClickListener();
    }

    public void setItemCounts(int itemCounts) {
        this.itemCounts = itemCounts;
    }

    public void setTabProvider(ItemViewCreator provider) {
        this.tabProvider = provider;
    }

    public void setOnPageChangedListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public OnTabClickListener getOnTabClickListener() {
        return onTabClickListener;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * 设置 ViewPager
     *
     * @param viewPager ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // Old rows are cleared before the early returns, so passing null or a pager without an
        // adapter leaves the layout empty.
        removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (this.viewPager == null || this.viewPager.getAdapter() == null) {
            return;
        }
        // Without a provider no listener is attached and no tabs are built. Setting the provider
        // later does not rebuild the tabs; setViewPager must be called again.
        if (null == tabProvider) {
            return;
        }
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        setupTabs();
    }

    private void setupTabs() {
        // Every tab gets an equal share of the padded screen width. For example, a width of 1080
        // with itemCounts 5 gives 216; with 7 pages, tabs 0 to 4 fill the first row and tabs 5 and
        // 6 fill the second at the same width.
        int screenWidth = ScreenUtils.getScreenWidth(getContext()) - getPaddingLeft() - getPaddingRight();
        int tabWidth = screenWidth / itemCounts;
        // A zero or negative width only logs a warning, and no tabs are added.
        if (tabWidth <= 0) {
            AppLogger.logWarning(TAG, "screen width is wrong");
        } else {
            int counts = getItemCounts();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            oneRow = createRow(params);
            addTabs(0, counts <= itemCounts ? counts : itemCounts, oneRow, tabWidth);
            if (counts > itemCounts) {
                addDivider();
                twoRow = createRow(params);
                addTabs(itemCounts, counts, twoRow, tabWidth);
            }
        }
    }

    private void addTabs(final int start, final int end, LinearLayout container, int tabWidth) {
        for (int i = start; i < end; i++) {
            // The provider builds the view for index i from the adapter. A null result stops the
            // whole build with IllegalStateException.
            View tab = tabProvider.createView(this, i, viewPager.getAdapter());
            if (tab == null) {
                throw new IllegalStateException("tabView is null.");
            }
            // The provider's view must already carry layout params, because only the width is
            // overwritten here.
            final ViewGroup.LayoutParams layoutParams = tab.getLayoutParams();
            layoutParams.width = tabWidth;
            if (null != tabClickListener) {
                tab.setOnClickListener(tabClickListener);
            }
            container.addView(tab);
            // The initial selection mirrors the pager's current item.
            if (i == viewPager.getCurrentItem()) {
                tab.setSelected(true);
            }
        }
        // The row is attached only after all its tabs are added, which places it below any earlier
        // row or divider.
        addView(container);
    }

    private LinearLayout createRow(ViewGroup.LayoutParams params) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setLayoutParams(params);
        return bar;
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.gray_f0));
        divider.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(1)));
        addView(divider);
    }

    private int getItemCounts() {
        // Read live from the adapter on every call instead of being cached.
        return viewPager.getAdapter().getCount();
    }

    /**
     * 下面是监听ViewPager滑动事件的改变，去更新Tab的状态
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            int count = getItemCounts();
            // Positions outside the adapter's range are dropped instead of forwarded.
            if (count == 0 || position < 0 || position >= count) {
                return;
            }
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            // A position below itemCounts belongs to the first row. The other row gets -1, which
            // matches no index and so clears its selection. For example, with itemCounts 5,
            // position 6 selects the second row's child 1 and clears the first row.
            if (position < itemCounts) {
                updateFirstRow(position);
                updateSecondRow(-1);
            } else {
                updateSecondRow(position);
                updateFirstRow(-1);
            }

            if (listener != null) {
                listener.onPageSelected(position);
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }

        private void updateSecondRow(int position) {
            int counts = getItemCounts();
            // Runs only when a second row exists. Page i maps to child i - itemCounts.
            if (counts > itemCounts) {
                for (int i = itemCounts; i < counts; i++) {
                    twoRow.getChildAt(i - itemCounts).setSelected(position == i);
                }
            }
        }

        private void updateFirstRow(int position) {
            int oneRowChildCount = oneRow.getChildCount();
            for (int i = 0; i < oneRowChildCount; i++) {
                oneRow.getChildAt(i).setSelected(position == i);
            }
        }
    }

    /**
     * Tab的点击监听
     */

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            final int counts = getItemCounts();
            // The clicked view is matched by identity against the child at each page index in its
            // row. The first match selects that page, and a view with no match does nothing.
            for (int i = 0; i < counts; i++) {
                if (i < itemCounts) {
                    if (null != oneRow && v == oneRow.getChildAt(i)) {
                        selectTab(i);
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                } else {
                    if (null != twoRow && v == twoRow.getChildAt(i - itemCounts)) {
                        selectTab(i);
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        private void selectTab(int index) {
            int currentIndex = index;
            // The callback hears about the tap before the pager moves. setCurrentItem then fires
            // onPageSelected when the page changes, and that updates the highlights.
            if (null != onTabClickListener) {
                onTabClickListener.onTabSelected(currentIndex);
            }
            viewPager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Told the index of a tapped tab before the ViewPager switches to it.
     */
    public interface OnTabClickListener {
        void onTabSelected(int currentIndex);
    }
}
