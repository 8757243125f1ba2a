package cn.jaldetor.base;

import de.greenrobot.event.EventBus;

/**
 * Presenter 的基类
 */
public class BasePresenter {

    /**
     * Subscribes the presenter's @Subscribe methods; a second call changes nothing.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void onResume() {
        register();
    }

    public void onStop() {
        unregister();
    }
}
