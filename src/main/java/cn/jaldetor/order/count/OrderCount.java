/*
 * JSON bean carrying a single order count, with its getter and setter.
 */
package cn.jaldetor.order.count;

import cn.jaldetor.base.JsonBean;

public class OrderCount extends JsonBean {
    private int count;
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
}
