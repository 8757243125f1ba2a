/*
 * Carries the ShoppingCartPrepare built by PrepareCallback to EventBus subscribers. The boolean
 * constructor is posted with false whenever the prepare request fails, the server returns an error
 * or parsing throws.
 */
package cn.jaldetor.order.confirm.event;

import cn.jaldetor.base.JsonBean;
import cn.jaldetor.order.confirm.bean.ShoppingCartPrepare;

public class PrepareEvent extends JsonBean {

    public PrepareEvent(boolean flag){
        super(flag);
    }

    public PrepareEvent(ShoppingCartPrepare prepare) {
        this.prepare = prepare;
    }

    public ShoppingCartPrepare prepare;
}
