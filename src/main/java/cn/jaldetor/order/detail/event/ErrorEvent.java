/*
 * Event bean carrying an integer code and a message, both set once in the constructor.
 */
package cn.jaldetor.order.detail.event;

import cn.jaldetor.base.JsonBean;

public class ErrorEvent extends JsonBean {
    public int errorCode;
    public String errorMessage;

    public ErrorEvent(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
