package cn.jaldetor.main.bean;

/**
 * EventBus signal that asks the main screen to show the bottom tab at a position.
 */
public class SwitchTabSignal {
    private final int position;

    public SwitchTabSignal(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
