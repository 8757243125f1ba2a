package cn.jaldetor.base;

import de.greenrobot.event.EventBus;

/**
 * Presenter 的基类: a presenter hears its events (its @Subscribe methods) between register and
 * unregister, which its screen calls as it starts and stops; a repeated call does nothing.
 */
public class BasePresenter {

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
