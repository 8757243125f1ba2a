package cn.jaldetor.mine.event;

/**
 * EventBus signal that the user's state changed and the product pages should reload.
 */
public class MineRefreshEvent {
}
