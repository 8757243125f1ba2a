/*
 * Holds an integer notice type, set once when the event is built.
 */
package cn.jaldetor.modelsupport.event.base;

public class BaseNoticeEvent {

    private int noticeType;

    public BaseNoticeEvent(int noticeType) {
        this.noticeType = noticeType;
    }
}
