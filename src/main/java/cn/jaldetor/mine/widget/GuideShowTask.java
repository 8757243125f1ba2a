/*
 * Runnable posted by MineFunGuideHelper.scheduleNext that, when it runs later, shows one
 * already-polled guide step through the helper and ignores a null step.
 */
package cn.jaldetor.mine.widget;

/**
 * 我的页面引导图：延时展示引导图的任务
 */
class GuideShowTask implements Runnable {
    final MineFunGuideHelper helper;
    final MineFunGuideHelper.GuideAction action;

    GuideShowTask(MineFunGuideHelper helper, MineFunGuideHelper.GuideAction action) {
        this.helper = helper;
        this.action = action;
    }

    @Override
    public void run() {
        if (null != action) {
            // A step without a target view fails here with a NullPointerException that names the
            // helper.
            if (null == action.target) throw new NullPointerException("MineFunGuideHelper target view of action is null");
            helper.showGuide(action);
        }
    }
}
