package cn.jaldetor.hotsale.model;

import de.greenrobot.event.EventBus;

/**
 * Base of the hot-sale models. They receive their replies over the event bus, so each one is
 * registered while its screen listens.
 */
public abstract class BaseModel {

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
