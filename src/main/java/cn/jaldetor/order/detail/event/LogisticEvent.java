/*
 * Event carrying parsed tracking entries; the boolean constructor passes a success flag to
 * JsonBean for failure notices and leaves logistics null.
 */
package cn.jaldetor.order.detail.event;

import cn.jaldetor.base.JsonBean;
import cn.jaldetor.order.detail.bean.Logistic;

import java.util.List;

public class LogisticEvent extends JsonBean {
    public List<Logistic> logistics;

    public LogisticEvent(List<Logistic> logistics) {
        this.logistics = logistics;
    }

    public LogisticEvent(boolean enabled) {
        super(enabled);
    }
}
