/*
 * Event that CartInteractor posts after each cart edit or sync, carrying a count, the current cart
 * notice and a nationState code. toString renders the whole event as JSON through fastjson.
 */
package cn.jaldetor.shoppingcart.event;

import cn.jaldetor.shoppingcart.bean.ShoppingCartNotice;

import com.alibaba.fastjson.JSON;

import cn.jaldetor.base.JsonBean;

/**
 * 购物车通知event
 */

public class CartNoticeEvent extends JsonBean {

    /**
     * 本地仓和大仓的情况 0:only local/ 1:only nationWide / -1:both or none
     */
    public int nationState = -1;

    public final int count;

    public ShoppingCartNotice notice;

    /**
     * Leaves notice null and nationState at -1; callers such as handleSyncResult fill them in
     * afterwards.
     */
    public CartNoticeEvent(int count) {
        this.count = count;
    }

    public CartNoticeEvent(int count, ShoppingCartNotice notice,int nationState) {
        this.count = count;
        this.notice = notice;
        this.nationState = nationState;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
