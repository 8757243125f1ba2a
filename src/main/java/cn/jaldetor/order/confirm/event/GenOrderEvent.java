/*
 * Posted on the EventBus when order creation finishes. The int constructor carries the new order
 * id. The boolean constructor is the one GenOrderCallback and genOrder post with false on their
 * failure paths.
 */
package cn.jaldetor.order.confirm.event;

import cn.jaldetor.base.JsonBean;

public class GenOrderEvent extends JsonBean {

    public GenOrderEvent(boolean flag){
        super(flag);
    }

    public GenOrderEvent(int orderId) {
        this.orderId = orderId;
    }

    public int orderId;
}
