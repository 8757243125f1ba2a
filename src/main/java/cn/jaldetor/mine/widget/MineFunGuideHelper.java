/*
 * Step-by-step overlay guide for the mine page. GuideHelperBuilder collects the scroll view, the
 * container and a FIFO queue of GuideAction steps. On first use the helper inflates one overlay
 * into the container. Each step scrolls when needed, places the guide image by a bottom margin
 * worked out from the target view's screen position, and swaps the image. A tap on the overlay
 * shows the next queued step, or removes the overlay once the queue is empty; scheduleNext starts
 * a step after 800 ms through GuideShowTask.
 */
package cn.jaldetor.mine.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.jaldetor.application.R;
import cn.jaldetor.util.ScreenUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 我的页面引导图
 */
public class MineFunGuideHelper implements View.OnClickListener {

    /**
     * Steps still to show, taken from the head by pollAction; a polled step is not put back.
     */
    private Queue<GuideAction> actions;
    private ScrollView scrollView;
    private ViewGroup container;
    private long displayDuration = 2;
    /**
     * Added to the container height in the placement math; the constructor sets it to 0.
     */
    private int bottomOffset;

    private ImageView guideImage;
    private View guideView;

    private MineFunGuideHelper(ScrollView scrollView, ViewGroup container,
                               Queue<GuideAction> actions, long duration) {
        // build() reaches this check, so a builder without setScrollView or setContainer throws
        // IllegalArgumentException.
        if (null == scrollView || null == container || null == actions) {
            throw new IllegalArgumentException("MineFunGuideHelper Constructor params should not be null");
        }
        this.scrollView = scrollView;
        this.container = container;
        this.bottomOffset = 0;
        this.actions = actions;
        this.displayDuration = duration;
    }

    private int[] locationOf(View view) {
        return ScreenUtils.getLocationOnScreen(view);
    }

    /**
     * 展示引导某个view的图片
     *
     * @param action GuideAction封装的实体对象
     */
    public void showGuide(GuideAction action) {

        //添加引导图所在的遮罩层到当前容器
        if (null == guideView) {
            // Inflated with attachToRoot false and added to the container once; later steps only
            // move and re-skin the same overlay, which is also the click target.
            guideView = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.layout_mine_guide_view, container, false);
            guideImage = (ImageView) guideView.findViewById(R.id.iv_mine_guide_img);
            guideView.setOnClickListener(this);
            container.addView(guideView);
        }
        //滚动，定位，调整位置
        int screenHeight = container.getHeight();
        int[] actionLocation = locationOf(action.target);
        int targetTop = actionLocation[1];
        int targetHeight = action.target.getHeight();

        //计算引导提示块应当在底部显示的y坐标
        int bottomLocation = screenHeight + bottomOffset - targetTop - targetHeight;

        // Scrolls when the target's bottom (top + height) reaches or passes the container height,
        // or when the step forces scrolling.
        if (fitsBelow(screenHeight, targetTop, targetHeight) || action.forceScroll) {
            //需要滚动
            int targetCenter = targetTop - screenHeight / 2;
            int contentHeight = scrollView.getChildAt(0).getHeight();
            int maxScroll = contentHeight - targetTop - targetHeight;
            int scrollDistance = Math.min(targetCenter, maxScroll);
            //滚动
            scrollView.smoothScrollBy(0, scrollDistance);

            //重新定位targetView
            int newTargetTop = targetTop - screenHeight - bottomOffset + targetHeight;

            //定位提示
            int tipLoc = scrollDistance - newTargetTop;
            bottomLocation = tipLoc;
        }

        //设置底边距
        applyBottomMargin(bottomLocation);

        guideImage.setImageResource(action.imageRes);
        // The confirm button is looked up in the whole container and shown only when sureFlag is
        // above 0; the default of -1 hides it.
        container.findViewById(R.id.iv_mine_guide_sure).setVisibility(action.sureFlag > 0 ? View.VISIBLE : View.GONE);
    }

    private boolean fitsBelow(int parentHeight, int targetBottom, int targetHeight) {
        return targetBottom + targetHeight >= parentHeight;
    }

    /**
     * Each call sets fresh params: full width, wrap height, aligned to the parent's bottom and
     * lifted by bottomMargin.
     */
    private void applyBottomMargin(int bottomMargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, bottomMargin);
        guideImage.setLayoutParams(params);
    }

    /**
     * 延时展示
     */
    public void scheduleNext() {
        // Polls now, not when the task runs, so the step leaves the queue at once; on an empty
        // queue the posted task does nothing.
        GuideAction action = pollAction();
        container.postDelayed(new GuideShowTask(this, action), 800);
    }

    /**
     * 展示引导块
     */
    public void showNext() {
        // On an empty queue the null step makes showGuide throw a NullPointerException; onClick
        // checks the queue before calling this.
        GuideAction action = pollAction();
        showGuide(action);
    }

    private GuideAction pollAction() {
        GuideAction action = null;
        if (actions.isEmpty()) {
            return action;
        } else {
            action = actions.poll();
        }
        return action;
    }

    /**
     * 移除引导图
     */
    public void removeGuide() {
        // Only detaches the overlay. guideView keeps its reference, so a later showGuide re-skins
        // it but does not add it to the container again.
        container.removeView(guideView);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // remove guide, consume click event
        if (v == guideView) {
            // Each tap on the overlay advances exactly one step; clicks on other views are only
            // traced.
            if (!actions.isEmpty()) {
                showNext();
            } else {
                removeGuide();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 我的页面引导图：引导动作
     */
    public static class GuideAction {
        /**
         * 目标view
         */
        View target;
        /**
         * 目标view对应的菜单说明的图片资源id
         */
        private int imageRes;
        /**
         * 确定按钮标志, 大于0时显示确定按钮
         */
        private int sureFlag = -1;
        /**
         * 是否强制滚动页面
         */
        private boolean forceScroll;

        public GuideAction() {
        }

        /**
         * sureFlag keeps -1 and forceScroll stays false, so the confirm button is hidden and
         * scrolling happens only when the target reaches the bottom.
         */
        public GuideAction(View target, int imageRes) {
            this.imageRes = imageRes;
            this.target = target;
        }

        public GuideAction(View target, int imageRes, int sureFlag, boolean forceScroll) {
            this.target = target;
            this.imageRes = imageRes;
            this.sureFlag = sureFlag;
            this.forceScroll = forceScroll;
        }

    }

    /**
     * 我的页面引导图：帮助类构造者
     */
    public static class GuideHelperBuilder {
        private ScrollView scrollView;
        private ViewGroup container;
        private long delay;
        private Queue<GuideAction> actions;

        /**
         * delay starts at 2 and becomes the helper's displayDuration; no setter changes it.
         */
        public GuideHelperBuilder() {
            this.delay = 2;
            // FIFO: steps show in addAction order, and the deque rejects a null action with a
            // NullPointerException.
            this.actions = new LinkedBlockingDeque<>();
        }

        public GuideHelperBuilder setScrollView(ScrollView scrollView) {
            this.scrollView = scrollView;
            return this;
        }

        public GuideHelperBuilder setContainer(ViewGroup frameLayout) {
            this.container = frameLayout;
            return this;
        }

        public GuideHelperBuilder addAction(GuideAction action) {
            this.actions.add(action);
            return this;
        }

        /**
         * Hands over the builder's own queue, so two helpers built from one builder consume the
         * same steps.
         */
        public MineFunGuideHelper build() {
            return new MineFunGuideHelper(scrollView, container, actions, delay);
        }
    }

}
