package cn.jaldetor.modelsupport.event.base;

import de.greenrobot.event.EventBus;

/**
 * A data request posted on the EventBus for DataHelper. Each request gets its own action id, which
 * the reply carries back (through getOriginReq) so the asker can tell its replies apart.
 */
public class BaseReqEvent {

    private static long lastActionId;

    private final long actionId;
    private int reqDetailType;

    public BaseReqEvent() {
        synchronized (BaseReqEvent.class) {
            actionId = ++lastActionId;
        }
    }

    public long getActionId() {
        return actionId;
    }

    public int getReqDetailType() {
        return reqDetailType;
    }

    public void setReqDetailType(int reqDetailType) {
        this.reqDetailType = reqDetailType;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
