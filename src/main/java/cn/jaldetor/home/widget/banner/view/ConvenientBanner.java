/*
 * Stacks a BannerPager filling the frame and a row of page points near its bottom. setPages stores
 * the factory, list and click listener and installs a new adapter, which asks the factory for a
 * BannerView holder per page and gives each page view a click listener with its position.
 * setPageIndicator builds one point per banner, and the page change listener highlights the
 * current one. startTurning posts TurnTask, which moves to the next page and posts itself again
 * while turning is true; stopTurning and detaching remove the pending task.
 */
package cn.jaldetor.home.widget.banner.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.widget.banner.listener.OnItemClickListener;
import cn.jaldetor.util.ScreenUtils;

/**
 * 轮播图: pages of banners in a ViewPager, an optional row of page points, turning on a timer.
 */
public class ConvenientBanner extends FrameLayout {

    private final BannerPager viewPager;
    private final LinearLayout indicatorBox;
    /**
     * Mirrors the children of indicatorBox; selectPoint walks this list to swap drawables.
     */
    private final List<ImageView> points = new ArrayList<>();
    private List<JaldeTorProduct.BannerEntity> banners = new ArrayList<>();
    private BannerHolderFactory holderFactory;
    private OnItemClickListener clickListener;
    /**
     * Two drawables, [0] for a normal point and [1] for the selected one; kept so setPages can
     * rebuild the points for a new list.
     */
    private int[] indicatorRes;
    private long turningInterval;
    /**
     * TurnTask posts itself again only while this is true.
     */
    private boolean turning;
    private final TurnTask turnTask = new TurnTask(this);

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerPager(context);
        // The pager is added first, so the indicator row added after it is drawn on top.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorBox = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = ScreenUtils.dpToPx(8);
        addView(indicatorBox, lp);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    public ConvenientBanner setPages(BannerHolderFactory factory, List<JaldeTorProduct.BannerEntity> list,
                                     OnItemClickListener listener) {
        holderFactory = factory;
        // A null list becomes an empty one, so the adapter and the point loop see zero pages.
        banners = list == null ? new ArrayList<JaldeTorProduct.BannerEntity>() : list;
        clickListener = listener;
        // A new adapter on each call makes the pager drop the pages of the previous list.
        viewPager.setAdapter(new BannerAdapter(this));
        // Rebuilds the points for the new list when an indicator was set earlier; a
        // setPageIndicator call before setPages builds zero points, and this call fills them in.
        if (indicatorRes != null) {
            setPageIndicator(indicatorRes);
        }
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] res) {
        indicatorRes = res;
        indicatorBox.removeAllViews();
        points.clear();
        int size = ScreenUtils.dpToPx(5);
        for (int i = 0; i < banners.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            indicatorBox.addView(point, lp);
            points.add(point);
        }
        // Highlights the pager's current page at once, before any page change fires.
        selectPoint(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner startTurning(long interval) {
        // Clearing first keeps repeated calls from leaving two tasks queued, which would turn
        // pages twice per interval.
        stopTurning();
        turningInterval = interval;
        turning = true;
        // The first turn comes one interval after the call, not immediately.
        postDelayed(turnTask, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    /**
     * With false the pager ignores touches, while timed turns still move it through
     * setCurrentItem.
     */
    public void setManualPageable(boolean pageable) {
        viewPager.pageable = pageable;
    }

    void selectPoint(int position) {
        for (int i = 0; i < points.size(); i++) {
            // Index 1 of indicatorRes for the selected point, index 0 for the rest.
            points.get(i).setImageResource(indicatorRes[i == position ? 1 : 0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a queued turn so it does not run on a detached view; the turning flag stays as it
        // was and only startTurning queues a task again.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    static class TurnTask implements Runnable {
        final ConvenientBanner banner;

        TurnTask(ConvenientBanner banner) {
            this.banner = banner;
        }

        @Override
        public void run() {
            // With fewer than two pages the task neither turns nor reposts, so the timer ends
            // there.
            if (banner.turning && banner.banners.size() > 1) {
                // Wraps to the first page: with 3 pages and page 2 showing, (2 + 1) % 3 gives 0.
                int next = (banner.viewPager.getCurrentItem() + 1) % banner.banners.size();
                // Smooth scrolling is off only when wrapping to page 0, so the pager jumps back
                // instead of scrolling across every page; other steps animate.
                banner.viewPager.setCurrentItem(next, next != 0);
                banner.postDelayed(this, banner.turningInterval);
            }
        }
    }

    static class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        final ConvenientBanner banner;

        PageChangeListener(ConvenientBanner banner) {
            this.banner = banner;
        }

        @Override
        public void onPageSelected(int position) {
            // Fires for swipes and timed turns alike, keeping the points in step with the pager.
            banner.selectPoint(position);
        }
    }

    static class PageClickListener implements View.OnClickListener {
        final ConvenientBanner banner;
        /**
         * The page's index in banners, fixed when its view is made and passed to onItemClick.
         */
        final int position;

        PageClickListener(ConvenientBanner banner, int position) {
            this.banner = banner;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (banner.clickListener != null) {
                banner.clickListener.onItemClick(position);
            }
        }
    }

    static class BannerAdapter extends PagerAdapter {
        final ConvenientBanner banner;

        BannerAdapter(ConvenientBanner banner) {
            this.banner = banner;
        }

        @Override
        public int getCount() {
            return banner.banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // matches page and key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The factory's result is cast to BannerView, so any factory given to setPages must
            // return one.
            BannerView holder = (BannerView) banner.holderFactory.createHolder();
            View view = holder.createView(container.getContext());
            holder.updateUI(container.getContext(), position, banner.banners.get(position));
            // Each page gets its own listener carrying its position, so one click listener on the
            // banner learns which page was tapped.
            view.setOnClickListener(new PageClickListener(banner, position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }
    }

    /** ViewPager whose swiping can be switched off. */
    static class BannerPager extends ViewPager {
        boolean pageable = true;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // While pageable is false both touch methods return false, so the pager neither takes
            // a swipe from its children nor scrolls.
            return pageable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return pageable && super.onTouchEvent(ev);
        }
    }
}
